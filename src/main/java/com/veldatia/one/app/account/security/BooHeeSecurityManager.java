/*
 * Checks that the stored user has a verified phone before posting or commenting. verificationPhone
 * returns true when no user is stored or the phone is verified. Otherwise it shows a prompt and
 * returns false at once, without waiting for the user's choice.
 */
package com.veldatia.one.app.account.security;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.model.User;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BooHeeSecurityManager {

    public static boolean verificationPhone(final Context context) {
        final User user = UserRepository.getUser();
        if (user != null && !user.cellphone_state) {
            new AlertDialog.Builder(context).setMessage("根据相关法律要求，完成手机号验证才能发布动态或评论。")
                    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // The bind button opens CheckPhoneActivity with the extra KEY set to
                            // 124. If a number exists, it also passes the number tagged as
                            // verified or unverified, based on cellphone_state read at click time.
                            Intent intent = new Intent(context, CheckPhoneActivity.class);
                            intent.putExtra("KEY", 124);
                            if (user != null && !TextUtils.isEmpty(user.cellphone)) {
                                intent.putExtra("Phone", user.cellphone_state ? user.cellphone + "(已验证)"
                                        : user.cellphone + "(未验证)");
                            }
                            context.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("算了", null).show();
            return false;
        }
        return true;
    }
}
