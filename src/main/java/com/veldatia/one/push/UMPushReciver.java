/*
 * Handles a tap on a push notification. It rebuilds the message from the JSON in the MSG extra and
 * reports the click through UTrack. It then passes the message's custom extra value to
 * SensorsPush.clickPush and, with the title, to BooheeScheme.pushHandleUrl.
 */
package com.veldatia.one.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldatia.one.app.common.sensors.SensorsPush;
import com.veldatia.one.utils.BooheeScheme;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方推送 广播接收器
 *
 */
public class UMPushReciver extends BroadcastReceiver {
    /**
     * UmengNotificationService puts this value in the ACTION extra, but this receiver reads only
     * MSG and never checks it.
     */
    public static final int ACTION_CLICK = 10;
    public static final String EXTRA_KEY_MSG = "MSG";
    public static final String EXTRA_KEY_ACTION = "ACTION";
    private static final String TAG = UMPushReciver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // 数据初始化
        String msgJson = intent.getStringExtra(EXTRA_KEY_MSG);
        // Any parse or handling failure below is caught and only printed, so a malformed message
        // leads to no further action.
        try {
            UMessage msg = new UMessage(new JSONObject(msgJson));
            UTrack.getInstance(context).trackMsgClick(msg);
            String startBoohee = msg.extra.get("boohee");
            Intent start = new Intent();
            // A receiver has no activity task of its own, hence NEW_TASK on the intent given to
            // the handler.
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SensorsPush.clickPush(context, startBoohee);
            BooheeScheme.pushHandleUrl(context, null, start, msg.title, startBoohee);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
