/*
 * Callbacks for vehicle purchase invoice certification: invoice submission, upload success with
 * the extracted invoice data, and failure codes.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_main.bean.InvoiceExractResultBean;

/****************************
 * 功能说明：车辆采购凭证认证
 *****************************/
public interface CarOurchaseInvoiceCertificationView extends BaseView {
    /**
     * The code passed to errorType after a failed file upload. The driving licence view also uses
     * 1.
     */
    int UPOAD_FILE_FAILED = 1;

    /**
     * 提交发票信息结果
     */
    void commitInvoiceInfoResult();

    /**
     * 上传文件成功
     * @param bean
     */
    void uploadFileSuccess(InvoiceExractResultBean bean);

    /**
     * 失败类型
     * @param i
     */
    void errorType(int i);
}
