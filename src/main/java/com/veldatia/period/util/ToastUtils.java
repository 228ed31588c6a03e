/*
 * Shows short or long toasts from a message string or a string resource id, using the MoonHelper
 * singleton as context so callers need no activity.
 */
package com.veldatia.period.util;

import android.widget.Toast;

import com.veldatia.period.MoonHelper;

public class ToastUtils {
    public static void showShort(String message) {
        Toast.makeText(MoonHelper.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int overloads take a string resource id, so a plain number that matches no resource
     * makes Android throw instead of showing text.
     */
    public static void showShort(int res) {
        Toast.makeText(MoonHelper.getInstance(), res, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(MoonHelper.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int res) {
        Toast.makeText(MoonHelper.getInstance(), res, Toast.LENGTH_LONG).show();
    }
}
