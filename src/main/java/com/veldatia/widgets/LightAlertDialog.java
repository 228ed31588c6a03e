package com.veldatia.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The older screens' plain alert: a message with up to two buttons, each closing the dialog after its listener.
 */
public class LightAlertDialog extends AlertDialog {

    private LightAlertDialog(Context context) {
        super(context);
    }

    public static LightAlertDialog create(Context context, int messageResId) {
        LightAlertDialog dialog = new LightAlertDialog(context);
        dialog.setMessage(context.getString(messageResId));
        return dialog;
    }

    public void setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textResId), listener);
    }

    public void setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textResId), listener);
    }
}
