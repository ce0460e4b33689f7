/*
 * Loads the native-security library at class initialization, then exposes its native getSecret.
 */
package com.telnerex.evcardsecurity;

public class Security {

    static {
        System.loadLibrary("native-security");
    }

    public static native String getSecret(String userName, String pwd, String flag);

}
