/*
 * Copies resultStatus and result from a payment SDK's result map and reads no other key. A null
 * map or a missing key leaves that field null.
 */
package com.telnerex.module_base.alipay;

import java.util.Map;

/** Alipay payment result map: resultStatus ("9000" is success) and result. */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
