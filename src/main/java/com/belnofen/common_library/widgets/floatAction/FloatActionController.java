package com.belnofen.common_library.widgets.floatAction;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Shows the companion-circle notices (FloatLayout) in a window over other apps while floating
 * pop-ups are allowed.
 */
public class FloatActionController {

    private static final FloatActionController INSTANCE = new FloatActionController();

    private boolean allowFloating;
    private FloatLayout floatLayout;

    public static FloatActionController getInstance() {
        return INSTANCE;
    }

    public void setAllowFloatingPopups(boolean allow) {
        this.allowFloating = allow;
    }

    public boolean hasAllowFloating() {
        return allowFloating;
    }

    /**
     * Adds the notice window unless pop-ups are not allowed or it is already shown.
     */
    public void startMonkServer(Context context) {
        if (context == null || !allowFloating || floatLayout != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        FloatLayout layout = new FloatLayout(appContext);
        windowManager(appContext).addView(layout, params);
        floatLayout = layout;
    }

    public void stopMonkServer(Context context) {
        if (context == null || floatLayout == null) {
            return;
        }
        FloatLayout layout = floatLayout;
        floatLayout = null;
        windowManager(context.getApplicationContext()).removeView(layout);
    }

    private WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
