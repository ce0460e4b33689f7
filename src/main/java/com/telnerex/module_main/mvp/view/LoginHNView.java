/*
 * Callbacks for the login screen: service guidelines text and the result of sending an SMS code.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.mylibrary.net.mode.HttpResult;

public interface LoginHNView {

    void serviceGuidelines(HttpResult<String> res);

    void sMSVerifyCodeSuccess(HttpResult<Void> res) ;

    void sMSVerifyCodeError(int code, String message);
}
