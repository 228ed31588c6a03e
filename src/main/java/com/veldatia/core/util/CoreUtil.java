/*
 * Looks up the platform status_bar_height dimension by name and returns it in pixels, or 0 when
 * getIdentifier finds no such resource and returns 0.
 */
package com.veldatia.core.util;

import com.veldatia.core.app.AppBuild;

public class CoreUtil {
    /**
     * 获取系统状态栏的高度
     *
     * @return 状态栏的高度（像素）
     */
    public static int getStatusBarHeight() {
        int resId = AppBuild.getApplication().getResources().getIdentifier("status_bar_height",
                "dimen",
                "android");
        int statusBarHeight = 0;
        if (resId > 0) {
            statusBarHeight = AppBuild.getApplication().getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }
}
