package com.veldatia.one.widgets;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

/**
 * The app's toast: a plain Toast made with the application context, so it outlives the screen.
 */
public class BooheeToast extends Toast {

    public BooheeToast(Context context) {
        super(context.getApplicationContext());
    }

    public static BooheeToast makeText(Context context, CharSequence text, int duration) {
        BooheeToast toast = new BooheeToast(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast.setText(text);
        } else {
            toast.setView(Toast.makeText(context.getApplicationContext(), text, duration).getView());
        }
        toast.setDuration(duration);
        return toast;
    }
}
