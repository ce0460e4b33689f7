/*
 * Callbacks for the bank card binding screen: the login result, a string for setUseCar, and
 * submission success.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface BankInfoView extends BaseView {

    void tologinResult();

    void setUseCar(String s);

    /**
     * 提交绑定银行卡信息的结果
     */
    void submitBankSuccess();
}
