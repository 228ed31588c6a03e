package com.veldatia.helper;

import android.content.Context;

/**
 * The app's toast (one.widgets.BooheeToast) as ToastUtils calls it, with the text also given as
 * a string resource.
 */
public class BooheeToast extends com.veldatia.one.widgets.BooheeToast {

    public BooheeToast(Context context) {
        super(context);
    }

    public static com.veldatia.one.widgets.BooheeToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }
}
