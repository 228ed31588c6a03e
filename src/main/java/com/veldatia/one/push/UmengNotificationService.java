/*
 * Turns each incoming push payload into a local notification. onMessage parses the JSON in the
 * body extra. showNotification reads the title and text from the message's extras and posts them
 * through NotificationUtils. getClickPendingIntent wraps the raw message in a broadcast to
 * UMPushReciver, so a tap is handled there.
 */
package com.veldatia.one.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veldatia.one.R;
import com.veldatia.one.utils.NotificationUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengNotificationService extends UmengMessageService {

    private String TAG = "Umeng";

    @Override
    public void onMessage(Context context, Intent intent) {
        String msgJson = intent.getStringExtra("body");
        Log.e(TAG, msgJson);
        // A parse error is only printed, and no notification is shown for that payload.
        try {
            UMessage msg = new UMessage(new JSONObject(msgJson));
            showNotification(context, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNotification(Context context, UMessage msg) {
        // Any exception while building or posting is printed and swallowed, leaving no
        // notification.
        try {
            Map<String, String> extra = msg.extra;
            // Title and text come from custom extra keys rather than the message's own title
            // field; a missing key yields null.
            String notifyTitle = extra.get("title");
            String notifyContent = extra.get("text");
            PendingIntent clickPendingIntent = getClickPendingIntent(context, msg);
            NotificationUtils notificationUtils = new NotificationUtils(context);
            notificationUtils.sendNotification(R.drawable.ic_launcher, notifyTitle, notifyContent, clickPendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成通知被点击时的Intent
     *
     * @param context 上下文
     * @param msg     服务端下发消息
     * @return PendingIntent
     */
    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, UMPushReciver.class);
        // The whole raw JSON travels in the intent, so the receiver can rebuild an equivalent
        // UMessage.
        clickIntent.putExtra(UMPushReciver.EXTRA_KEY_MSG, msg.getRaw().toString());
        clickIntent.putExtra(UMPushReciver.EXTRA_KEY_ACTION, UMPushReciver.ACTION_CLICK);
        // The request code is the current time truncated to int. Notifications created at
        // different milliseconds thus usually get distinct PendingIntents instead of one
        // overwriting another's extras.
        PendingIntent pending = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), clickIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        return pending;
    }

}
