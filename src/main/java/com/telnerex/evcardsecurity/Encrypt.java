package com.telnerex.evcardsecurity;

public class Encrypt {
    /**
     * A native method that is implemented by the 'native-encrypt' native library,
     * which is packaged with this application.
     */
    public native boolean isEquals(String string);
    static {
        // Runs once, on first use of the class. Every native method below needs this library, so a
        // failed load leaves the class unusable.
        System.loadLibrary("native-encrypt");
    }
    public static native String getSecret(String key, String iv, String data);
    public static native String getSDKSign(String appkey, String timestamp, String nonce, String data);

    public static native String decodeBLEData(String key, int len);

    public static native String getBLEDataPackage(String secretKey, String ivStr, String idStr, int index, int cmd, int len, String data, int crc);
}
