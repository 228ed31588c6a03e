package com.veldatia.core.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one still on screen.
 */
public class ToastCompat {

    private Toast mToast;

    public void showToast(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        mToast.show();
    }
}
