/*
 * Encrypts file bytes with AES under a 16-byte key drawn from a longer personal key, with an
 * option to return the result as Base64 text.
 */
package com.telnerex.module_base.utils;

import com.telnerex.module_base.aes.AESUtils;
import com.telnerex.module_base.aes.Base64Utils;

/**
 * 文件加密
 *
 */
public class FileCodec {

    //生成密钥16位byte[]
    public static byte[] createKey(byte[] personalKey) {
        byte[] keys = new byte[16];
        // Takes personalKey bytes at indices 0, 999, 1998 and so on, and positions past the end
        // repeat the last byte. A 2000-byte key uses indices 0, 999, 1998, then 1999 for the rest;
        // an empty key throws.
        for (int i = 0; i < keys.length; i++) {
            if (personalKey.length <= (i * 999)) {
                keys[i] = personalKey[personalKey.length - 1];
            } else {
                keys[i] = personalKey[i * 999];
            }
        }
        return keys;
    }

    //加密文件
    public static byte[] encryptFile(byte[] bFile, byte[] key) throws Exception {
        return AESUtils.encrypt(bFile, createKey(key));
    }

    //加密文件
    public static String encryptFileToStr(byte[] bFile, byte[] key) throws Exception {
        return Base64Utils.encode(encryptFile(bFile, key));
    }
}
