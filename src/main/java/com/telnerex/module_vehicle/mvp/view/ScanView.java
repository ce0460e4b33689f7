/*
 * View for the scan-to-settle points screen; scanCharge gets the raw HttpResult, and the remaining
 * callbacks confirm payment, report success, show loading or switch screens.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ScanChargeBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

/**
 * 扫码结算积分页面的view
 */
public interface ScanView extends BaseView {
    void scanCharge(HttpResult<ScanChargeBean> result);
    void rentPayment();
    /**
     * Fee and rental time arrive as ready strings; only payVal is numeric.
     */
    void showConfirmDialog(String allFree, String rentalTimeStr, int payVal);
    void chargeSuccess();
    void showBaseLoading(String loadingStr, int type);
    void startSpot();
}
