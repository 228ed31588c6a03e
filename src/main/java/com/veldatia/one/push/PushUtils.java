/*
 * Routes a clicked push to its URL. It records the task id and the click for analytics and makes
 * sure the login or main screen is up. It opens the URL when clickPermissionValidation allows, and
 * reports the click action back to the igexin SDK when an action id is given.
 */
package com.veldatia.one.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldatia.core.util.Helper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.sensors.SensorsPush;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.OnePreference;

public class PushUtils {

    public static void handleMessage(Context context, String url, String title,
                                     String taskId, String messageId, String actionId, String pushTaskId) {
        // Without a url nothing is recorded, routed or reported, including the feedback below.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SensorsUtils.pushTaskId(pushTaskId);

        if (!AccountUtils.isLogin()) {
            if (OnePreference.isNeedLogin()) {
                PhoneLoginActivity.startNewTask(context);
            }
        } else {
            if (!MyApplication.getIsMainOpened()) {
                MainManager.startNewTask(context);
            }
        }
        // The caller's context may not be an activity, and starting an activity from such a
        // context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent();
        // 点击后的跳转在新的任务栈中打开
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SensorsPush.clickPush(context, url);
        // The click is already recorded above, even when this check blocks opening the URL.
        if (AccountManagerKt.clickPermissionValidation()) {
            BooheeScheme.pushHandleUrl(context, null, intent, "薄荷健康", url);
        }

        if (!TextUtils.isEmpty(actionId)) { //GT 反馈
            Helper.showLog("PushUtils", "handleMessage -> actionid = " + actionId);
            Helper.showLog("PushUtils", "handleMessage -> taskid = " + taskId);
            Helper.showLog("PushUtils", "handleMessage -> messageid = " + messageId);
            // actionId must be a decimal integer such as "7"; Integer.valueOf throws
            // NumberFormatException for any other text, and nothing here catches it.
            com.igexin.sdk.PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, Integer.valueOf(actionId));
        }
    }
}
