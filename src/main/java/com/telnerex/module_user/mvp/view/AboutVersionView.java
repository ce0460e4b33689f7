package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.VersionResultBean;

/**
 * 关于车e
 *
 */
public interface AboutVersionView extends BaseView {

    /**
     * 显示弹窗
     */
    void showUploadDialog(VersionResultBean result);
}
