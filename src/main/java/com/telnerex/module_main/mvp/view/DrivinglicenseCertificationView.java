/*
 * Callbacks for driving licence certification: submission result, upload success with the
 * extracted licence data, and failure codes.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_main.bean.DrivingLicenseExtractResultBean;

public interface DrivinglicenseCertificationView extends BaseView {
    /**
     * The code passed to errorType after a failed file upload. It matches the invoice view's value
     * of 1.
     */
    int UPOAD_FILE_FAILED = 1;

    /**
     * 提交驾照信息结果
     */
    void commitDrivinglicenseInfoResult();

    /**
     * 上传文件成功
     * @param bean
     */
    void uploadFileSuccess(DrivingLicenseExtractResultBean bean);

    /**
     * 失败类型
     * @param i
     */
    void errorType(int i);
}
