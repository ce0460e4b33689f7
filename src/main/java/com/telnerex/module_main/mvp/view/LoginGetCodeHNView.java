/*
 * Success and error callbacks for sending an SMS verification code and for checking it. Each error
 * carries a numeric code and a message.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.mylibrary.net.mode.HttpResult;

public interface LoginGetCodeHNView {


    void sMSVerifyCodeSuccess(HttpResult<Void> res);

    void sMSVerifyCodeError(int code, String msg);

    void checkSMSVerifyCodeSuccess(HttpResult<VerifyCodeLoginBean> res);

    void checkSMSVerifyCodeError(int code, String msg);
}
