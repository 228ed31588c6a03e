package com.veldatia.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.util.BHToastUtil;

/**
 * The older screens' helper: the log calls of core's Helper, and toasts (short ones through
 * BHToastUtil, long ones as a plain long Toast).
 */
public class Helper extends com.veldatia.core.util.Helper {

    public static void showToast(CharSequence text) {
        BHToastUtil.show(text);
    }

    public static void showToast(@StringRes int resId) {
        BHToastUtil.show(resId);
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(AppBuild.getApplication(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
