/*
 * Offers one static call that lets an activity's content draw beneath a see-through status bar;
 * the private constructor throws, so the class is never instantiated.
 */
package com.veldatia.one.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling for full-screen pages.
 */
public class SystemBarHelper {

    private SystemBarHelper() {
        throw new AssertionError();
    }

    /**
     * Lets the page draw under a transparent status bar.
     */
    public static void immersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5 and later the translucent flag is cleared and the bar is given a
            // transparent colour, which only takes effect while the window draws the bar
            // backgrounds itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The new flags are ORed into the current ones so other visibility flags stay set;
            // LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE keeps the insets
            // from changing.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
