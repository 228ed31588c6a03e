/*
 * Blocks an action until the stored user's phone is verified. Each static method reads the current
 * user. If one exists but is not verified, it shows a dialog whose positive button opens
 * CheckPhoneActivity, and it returns false. Otherwise it returns true. The two methods differ only
 * in the dialog message.
 */
package com.veldatia.one.app.account.util;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BooHeeSecurityManager {
    public static boolean verificationPhone(Context context) {
        User userRepository = UserRepository.getUser();
        // A null user passes the check and gets true, so only a known user who is not verified is
        // blocked.
        if (userRepository != null && !userRepository.cellphone_state) {
            new AlertDialog.Builder(context).setMessage("\u6839\u636e\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u5b8c\u6210\u624b\u673a\u53f7\u9a8c\u8bc1\u624d\u80fd\u53d1\u5e03\u52a8\u6001\u6216\u8bc4\u8bba\u3002").setPositiveButton("\u53bb\u7ed1\u5b9a",
                    (dialog, which) -> {
                        Intent intent = new Intent(context, CheckPhoneActivity.class);
                        // CheckPhoneActivity gets the request value 124, and the phone extra is
                        // added only when a number is stored.
                        intent.putExtra("KEY", 124);
                        if (userRepository != null && !TextUtils.isEmpty
                                (userRepository.cellphone)) {
                            // The captured user is read again when the button is tapped, so its
                            // verified state at that moment picks the suffix.
                            intent.putExtra("Phone", (userRepository.cellphone_state ?
                                    userRepository.cellphone + "(\u5df2\u9a8c\u8bc1)" :
                                    userRepository.cellphone + "(\u672a\u9a8c\u8bc1)"));
                        }
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).setNegativeButton("\u7b97\u4e86", null).show();
            // Returns false at once while the dialog stays open. The caller must not go on, and
            // the activity starts only if the user taps the positive button.
            return false;
        }
        return true;
    }

    public static boolean verificationCompanionCirclePhone(Context context) {
        User userRepository = UserRepository.getUser();
        // Runs the same check and dialog as verificationPhone, with a different message.
        if (userRepository != null && !userRepository.cellphone_state) {
            new AlertDialog.Builder(context).setMessage("\u6839\u636e\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u5b8c\u6210\u624b\u673a\u53f7\u9a8c\u8bc1\u624d\u80fd\u8fdb\u5165\u7ed3\u4f34\u5708")
                    .setPositiveButton("\u53bb\u7ed1\u5b9a",
                            (dialog, which) -> {
                                Intent intent = new Intent(context, CheckPhoneActivity.class);
                                intent.putExtra("KEY", 124);
                                if (userRepository != null && !TextUtils.isEmpty
                                        (userRepository.cellphone)) {
                                    intent.putExtra("Phone", (userRepository.cellphone_state ?
                                            userRepository.cellphone + "(\u5df2\u9a8c\u8bc1)" :
                                            userRepository
                                                    .cellphone + "(\u672a\u9a8c\u8bc1)"));
                                }
                                context.startActivity(intent);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setNegativeButton("\u7b97\u4e86", null).show();
            return false;
        }
        return true;
    }
}
