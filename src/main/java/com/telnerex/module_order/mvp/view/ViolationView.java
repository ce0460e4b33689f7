/*
 * Callbacks for a single violation: the IllegalInfoBean data, show or dismiss an uploading dialog,
 * and a voucher picture submit.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.IllegalInfoBean;

public interface ViolationView extends BaseView {

    void getViolationList(IllegalInfoBean data);

    /**
     * This and dismissUploadingDialog act as a pair around an upload.
     */
    void showUploadingDialog();

    void dismissUploadingDialog();

    void submitVoucherPicture();
}
