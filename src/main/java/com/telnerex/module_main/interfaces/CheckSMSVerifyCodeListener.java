/*
 * Callback that delivers a verification code string to its implementer.
 */
package com.telnerex.module_main.interfaces;

public interface CheckSMSVerifyCodeListener {
    void checkSMSVerifyCodeListener(String verifyCode);
}
