/*
 * Wraps the Logger library and android.util.Log behind static calls: the init overloads fill in
 * the default tag, method count and offset, then configure Logger with thread info hidden and all
 * output silenced unless debug is true. Most message methods replace a null message with the text
 * "is null" before forwarding, and the JSON helpers fall back to a plain debug log when
 * pretty-printing throws.
 */
package com.veldatia.helper;

import android.util.Log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * global log encapsulation
 */
public class LogUtils {

    public static final int METHOD_OFFSET = 2;

    private static final int METHOD_COUNT = 2;

    public static final String TAG = "Boohee";

    public static void init(boolean debug) {
        init(TAG, debug);
    }

    public static void init(String tag, boolean debug) {
        init(tag, METHOD_COUNT, debug);
    }

    public static void init(String tag, int methodCount, boolean debug) {
        init(tag, methodCount, METHOD_OFFSET, debug);
    }

    public static void init(String tag, int methodCount, int methodOffset, boolean debug) {
        Logger.init(tag).methodCount(methodCount)
                .hideThreadInfo()
                .logLevel(debug ? LogLevel.FULL : LogLevel.NONE)
                .methodOffset(methodOffset);
    }

    public static void d(String message, Object... args) {
        // A null message still produces a visible line reading "is null" instead of being passed
        // on as null.
        message = message == null ? "is null" : message;
        Logger.d(message, args);
    }

    public static void e(String message, Object... args) {
        message = message == null ? "is null" : message;
        Logger.e(message, args);
    }

    public static void d(String tag, String message, Object... args) {
        message = message == null ? "is null" : message;
        Logger.d(tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        message = message == null ? "is null" : message;
        Logger.e(tag, message, args);
    }

    public static void showLog(String tag, String msg, Object... args) {
        msg = msg == null ? "is null" : msg;
        Logger.t(tag).d(msg, args);
    }

    public static void showLog(String msg, Object... args) {
        msg = msg == null ? "is null" : msg;
        Logger.d(msg, args);
    }

    /**
     * Pretty-prints text that looks like a JSON object or array, otherwise logs it as is.
     */
    public static void logJson(String json) {
        // trim() throws NullPointerException on a null json, since no null check happens here.
        String trim = json.trim();
        // Only text starting with { or [ reaches Logger.json; if that throws, the trimmed text is
        // logged with d.
        if ((trim.startsWith("{") || trim.startsWith("["))) {
            try {
                Logger.json(trim);
            } catch (Exception e) {
                d(trim);
            }
        } else {
            d(trim);
        }
    }

    public static void logJson(String tag, String json) {
        try {
            // No trim or prefix check here, and the fallback d call drops the given tag.
            Logger.t(tag).json(json);
        } catch (Exception e) {
            d(json);
        }
    }

    public static void showError(String tag, String msg, Throwable tr) {
        msg = msg == null ? "is null" : msg;
        // Writes through android.util.Log directly, so Logger's NONE level from init does not
        // silence it.
        Log.e(tag, msg, tr);
    }

    public static void simpleLog(String tag, String msg) {
        msg = msg == null ? "is null" : msg;
        Log.d(tag, msg);
    }

    /**
     * @param throwable e
     * @param message   dsc
     */
    public static void showError(Throwable throwable, String message, Object... args) {
        // Unlike the other methods, a null message is not replaced here.
        Logger.e(throwable, message, args);
    }

}
