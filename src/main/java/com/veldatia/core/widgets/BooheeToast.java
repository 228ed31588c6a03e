/*
 * Shows a view, by default a text label from makeText, as its own window added through the
 * application context's WindowManager, and removes it on the main thread after mDuration. makeText
 * or setView supplies the view, setGravity places it, and show adds the window and posts the
 * removal. Each show call posts its own removal.
 */
package com.veldatia.core.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast drawn in the app's own window layer, for devices where system toasts are hidden while
 * notifications are off. It stays for the toast duration and then removes itself.
 */
public class BooheeToast {

    private static final long SHORT_MILLIS = 2000L;
    private static final long LONG_MILLIS = 3500L;

    private final Context mContext;
    private View mView;
    private long mDuration = SHORT_MILLIS;
    private int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int mXOffset;
    private int mYOffset;

    public BooheeToast(Context context) {
        // The application context keeps the toast from holding on to an activity, and its
        // WindowManager is the one that holds the window.
        mContext = context.getApplicationContext();
    }

    /**
     * A toast showing the text in a dark rounded box.
     */
    public static BooheeToast makeText(Context context, CharSequence text, int duration) {
        BooheeToast toast = new BooheeToast(context);
        TextView view = new TextView(toast.mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp in pixels for the current density; it is the side padding, half of it the top and
        // bottom padding, and also the corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                toast.mContext.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding);
        view.setBackground(background);
        toast.mView = view;
        // Only Toast.LENGTH_LONG gives 3.5 seconds; any other value, including a raw millisecond
        // count, gives 2 seconds.
        toast.mDuration = duration == Toast.LENGTH_LONG ? LONG_MILLIS : SHORT_MILLIS;
        return toast;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    public void show() {
        final WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final View view = mView;
        if (windowManager == null || view == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The window takes neither focus nor touches, so input keeps going to the screen
        // underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = mGravity;
        params.x = mXOffset;
        params.y = mYOffset;
        // A view still in the window when shown again is only laid out again, since adding a view
        // that already has a parent throws.
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, params);
        } else {
            windowManager.addView(view, params);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The removal is skipped when the view is no longer in the window, as removeView
                // throws for a view the WindowManager does not hold.
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }
            }
        }, mDuration);
    }
}
