// Stand-in for the Getui push SDK's GTIntentService: the app's subclass gets the SDK's client id and messages, as intents the SDK stand-in starts it with.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTIntentService extends Service {

    public static final String TAG = "GTIntentService";

    static final String EXTRA_KIND = "gt_kind";
    static final String EXTRA_VALUE = "gt_value";
    static final String KIND_CLIENT_ID = "client_id";
    static final String KIND_TRANSMIT = "transmit";
    static final String KIND_CLICKED = "clicked";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Only the client id, pass-through messages and taps reach the callbacks in this stub. Service
     * pid, online state, command results and notification arrival are never delivered, unlike the
     * Getui SDK, which calls those callbacks too.
     */
    private void dispatch(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_CLIENT_ID.equals(kind)) {
            onReceiveClientId(context, intent.getStringExtra(EXTRA_VALUE));
        } else if (KIND_TRANSMIT.equals(kind)) {
            onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
