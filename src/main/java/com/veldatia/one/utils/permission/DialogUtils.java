package com.veldatia.one.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The permission prompt: a message with 确定, and 取消 when a cancel listener is given. It cannot
 * be dismissed otherwise.
 */
public class DialogUtils {

    private DialogUtils() {
        throw new AssertionError();
    }

    public static AlertDialog showAlert(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        return showAlert(activity, message, okListener, null);
    }

    /**
     * Null when the activity is finishing, so no dialog can be shown.
     */
    public static AlertDialog showAlert(Activity activity, String message, DialogInterface.OnClickListener okListener,
                                        DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", okListener);
        if (cancelListener != null) {
            builder.setNegativeButton("取消", cancelListener);
        }
        return builder.show();
    }
}
