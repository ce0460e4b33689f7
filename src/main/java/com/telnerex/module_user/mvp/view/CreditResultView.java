/*
 * Receives a withholding-sign auth result string and an integer score.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface CreditResultView extends BaseView {
    void getWithHoldSignAuthInfo(String result);
    void showZhiMaCore(int score);
}
