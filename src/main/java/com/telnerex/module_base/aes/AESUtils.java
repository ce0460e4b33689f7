/*
 * Encrypts with AES in ECB mode. The key must be 16, 24 or 32 bytes, and padding always adds a
 * block remainder, so 16 input bytes give 32.
 */
package com.telnerex.module_base.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS5 padding) with a 16-byte key. */
public class AESUtils {

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
