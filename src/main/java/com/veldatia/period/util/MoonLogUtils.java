/*
 * Static logging methods for messages and JSON, with optional tags. Each body is empty, so calls
 * produce no output.
 */
package com.veldatia.period.util;

public class MoonLogUtils {

    public static final boolean DEBUG = false;

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void i(String msg) {
    }


    public static void json(String message) {
    }

    public static void json(String tag, String message) {
    }
}
