/*
 * Reports how OSS client setup ended: the token bean with a ready client, or a failure message.
 */
package com.telnerex.module_base.pictureupload;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.entity.OssBean;

/**
 * description:oss上传工具回调
 */
public interface OssClientCallBack {
    void initSuccess(OssBean ossBean, OSSClient ossClient);
    void initFail(String msg);
}
