/*
 * Shows short or long toasts from either a string or a string resource id, always using the
 * MoonHelper instance as the Context, so callers need none of their own.
 */
package com.veldatia.period.util;

import android.widget.Toast;

import com.veldatia.period.MoonHelper;

public class MoonToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(MoonHelper.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int msgId) {
        Toast.makeText(MoonHelper.getInstance(), msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MoonHelper.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int msgId) {
        Toast.makeText(MoonHelper.getInstance(), msgId, Toast.LENGTH_LONG).show();
    }
}
