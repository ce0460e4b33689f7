/*
 * Base64-encodes bytes onto a single line with no line breaks.
 */
package com.telnerex.module_base.aes;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
