package com.veldatia.core.util;

/**
 * Phone number display helpers.
 */
public class PhoneUtils {

    /**
     * Masks the middle four digits of an 11-digit number: 13812345678 shows as 138****5678.
     * Other input is returned as it is.
     */
    public static String mobileEncrypt(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
