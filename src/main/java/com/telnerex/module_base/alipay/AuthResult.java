/*
 * Reads the status, result and memo strings from a payment SDK's authorisation result map, and
 * leaves every field null when the map is null.
 */
package com.telnerex.module_base.alipay;

import java.util.Map;

/** Alipay authorisation result map, with the result_code taken from the "&"-joined result. */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result != null) {
            // Each &-separated pair is checked, and if result_code appears twice the last one
            // wins. For result_code="200" with removeBrackets set, resultCode becomes 200 instead
            // of "200".
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = pair.substring("result_code=".length());
                    if (removeBrackets) {
                        resultCode = resultCode.replace("\"", "");
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }
}
