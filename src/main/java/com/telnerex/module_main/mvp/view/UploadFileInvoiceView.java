/*
 * Receives the invoice data that UploadFileInvoicePresenter parses from the upload response.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_main.bean.InvoiceExractResultBean;

public interface UploadFileInvoiceView extends BaseView {


    void uploadFile(InvoiceExractResultBean data);

}
