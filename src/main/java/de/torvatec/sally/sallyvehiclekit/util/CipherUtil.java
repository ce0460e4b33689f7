/*
 * Base64 and HMAC-SHA256 helpers built on android.util.Base64 and javax.crypto. The HMAC helper
 * returns the raw 32-byte MAC of data under key.
 */
package de.torvatec.sally.sallyvehiclekit.util;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encodings: Base64 for keys and signatures, HMAC-SHA256 over the vehicle's challenge.
 */
public class CipherUtil {
    private static final String HMAC_ALGORITHM = "HmacSHA256";

    public static String encodeBase64(byte[] data) {
        // NO_WRAP keeps the output on one line with no trailing newline. decodeBase64 with DEFAULT
        // reads that form back.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] calculateHmacBytesWithBytes(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(key, HMAC_ALGORITHM));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a rejected key is rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
