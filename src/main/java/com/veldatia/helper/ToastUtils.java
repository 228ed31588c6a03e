/*
 * Keeps one static Context set by init and shows short or long BooheeToast messages from a
 * CharSequence or an int; init must run first, because every show call passes that stored context.
 */
package com.veldatia.helper;

import android.content.Context;

public class ToastUtils {

    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context;
    }

    public static void showToast(CharSequence text) {
        BooheeToast.makeText(context, text, BooheeToast.LENGTH_SHORT).show();
    }

    public static void showToast(int text) {
        BooheeToast.makeText(context, text, BooheeToast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        BooheeToast.makeText(context, text, BooheeToast.LENGTH_LONG).show();
    }

    public static void showLong(int text) {
        BooheeToast.makeText(context, text, BooheeToast.LENGTH_LONG).show();
    }
}
