/*
 * Wraps Android Base64 and javax.crypto HMAC-SHA1. The string helpers convert text through UTF-8
 * and return "" for null input.
 */
package com.veldatia.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base64 and HMAC helpers for request signing and for values kept in preferences.
 */
public class Coder {

    public static final String KEY_MAC = "HmacSHA1";

    public static byte[] encryptBASE64(byte[] data) {
        // NO_WRAP keeps the encoded output on one line, with no line breaks.
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decryptBASE64(String text) {
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String base64Encode(String text) {
        if (text == null) {
            return "";
        }
        return new String(encryptBASE64(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    public static String base64Decode(String text) {
        if (text == null) {
            return "";
        }
        return new String(decryptBASE64(text), StandardCharsets.UTF_8);
    }

    /**
     * HMAC-SHA1 of the data with the key's UTF-8 bytes.
     */
    public static byte[] encryptHMAC(byte[] data, String key) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), KEY_MAC);
        // A new Mac is created for each call, so calls never share Mac state.
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        // With SHA-1 the result is always 20 bytes.
        return mac.doFinal(data);
    }
}
