/*
 * Callbacks for the Alipay top-up screen: result strings for auth and withholding-sign auth info,
 * and refreshed user info.
 */
package com.telnerex.module_user.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.UserInfoResult;

/**
 * 支付宝充值界面
 */
public interface AliPayView extends BaseView {
    void getAuthInfo(String result);
    void getWithHoldSignAuthInfo(String result);
    void setNewUserInfo(UserInfoResult result);
}
