/*
 * Validates user names against a fixed set of allowed characters.
 */
package com.veldatia.core.util;

import java.util.regex.Pattern;

public class RegularUtils {

    /**
     * Letters, digits, Chinese characters, "_" and "-" only.
     */
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]+$");

    /**
     * Null fails. An empty name also fails, because the pattern needs at least one character.
     */
    public static boolean checkUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }
}
