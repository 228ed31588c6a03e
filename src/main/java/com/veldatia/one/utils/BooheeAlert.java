package com.veldatia.one.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.belnofen.common_library.utils.NotificationsUtils;
import com.veldatia.one.ui.helper.account.NotificationHelper;

/**
 * The prompts the main screen shows over itself once it has settled: while notifications are off,
 * the one asking to allow them (not again for a week after it was closed).
 */
public class BooheeAlert {

    private static final String KEY_MAIN = "main";

    private BooheeAlert() {
    }

    public static void showAllDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!NotificationHelper.isShowNotification(activity, KEY_MAIN)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("打开通知，及时收到记录提醒和消息")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationsUtils.openPush(activity);
                    }
                })
                .setNegativeButton("以后再说", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        NotificationHelper.closeNotification(activity, KEY_MAIN);
                    }
                })
                .show();
    }
}
