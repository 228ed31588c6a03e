// Stand-in for AndroidPicker (cn.qqtheme.framework), not on Maven Central: screen size figures.
package cn.qqtheme.framework.util;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int heightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
