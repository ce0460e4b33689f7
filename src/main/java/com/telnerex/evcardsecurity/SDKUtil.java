/*
 * Holds a fixed private string constant and a private static accessor returning it.
 */
package com.telnerex.evcardsecurity;

public class SDKUtil {
    // 安全校验
    static private String SDK_SIGN = "I love you,Not only for what you are,But for what I am When I am with you.";

    static private String getLove() {
        return SDK_SIGN;
    }
}
