// Stand-in for the Getui GInsight SDK's DigestUtil: SHA-256 of a string, as lowercase hex (null on failure).
package com.getui.gis.sdk.support;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class DigestUtil {

    static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
