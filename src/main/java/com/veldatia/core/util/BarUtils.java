package com.veldatia.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar helpers.
 */
public class BarUtils {

    /**
     * Hides the status bar.
     */
    public static void setFullscreen(Activity activity) {
        setFullscreen(activity, true, false);
    }

    /**
     * Hides the status bar (hideStatusBar) and, in immersive mode, the navigation bar
     * (hideNavigationBar).
     */
    public static void setFullscreen(Activity activity, boolean hideStatusBar, boolean hideNavigationBar) {
        if (activity == null) {
            return;
        }
        setFullscreen(activity.getWindow(), hideStatusBar, hideNavigationBar);
    }

    /**
     * Hides the status bar of the window (a dialog's, say).
     */
    public static void setFullscreen(Window window) {
        setFullscreen(window, true, false);
    }

    /**
     * The same for a window.
     */
    public static void setFullscreen(Window window, boolean hideStatusBar, boolean hideNavigationBar) {
        if (window == null) {
            return;
        }
        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (hideStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (hideNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The navigation bar's height in pixels from the system resources, 0 when there is none.
     */
    public static int getNavBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /**
     * Whether the window currently shows a navigation bar.
     */
    public static boolean isNavBarVisible(Window window) {
        if (window == null) {
            return false;
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child.getId() == android.R.id.navigationBarBackground) {
                return child.getVisibility() == View.VISIBLE;
            }
        }
        return (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
                && getNavBarHeight() > 0;
    }
}
