/*
 * Receives push-service callbacks and turns them into app actions. A new client id is stored
 * through PushManager, and a second registration id is also stored when the device supports that
 * vendor channel. Every push client then rebinds so the server sees the fresh ids. Pass-through
 * messages are parsed into a dialog shown over the current screen, but only while MainActivity is
 * open. Clicked notifications are parsed as JSON and routed through login or the main screen
 * before the URL is handed to BooheeScheme; the remaining callbacks only log.
 */
package com.veldatia.one.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veldatia.core.app.AppManager;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.sensors.SensorsPush;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.ui.fragment.PushDialogFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.google.gson.Gson;
import com.igexin.assist.control.xiaomi.ManufacturePushManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.push.GTPushEntity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BHGTIntentService extends GTIntentService {

    /**
     * Created on the first client-id callback and reused for later ones; it only answers whether
     * the device supports the vendor channel whose registration id saveXMRegisterId reads.
     */
    private ManufacturePushManager xiaomiPushManager;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Helper.showLog(TAG, "onReceiveServicePid");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Helper.showLog(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Helper.showLog(TAG, "onReceiveClientId -> clientid = " + clientId);
        // Storing the id first matters: GTPush.bindRegId, reached through the bindRegId call
        // below, reads the stored client id and sends nothing while it is empty.
        PushManager.getInstance().saveToken(PushManager.GT_PUSH, clientId);
        if (xiaomiPushManager == null) {
            xiaomiPushManager = new ManufacturePushManager(context);
        }
        // When the vendor channel is unsupported, only the client id is saved and bound.
        if (xiaomiPushManager.isSupport()) {
            saveXMRegisterId(context);
        }
        PushManager.getInstance().bindRegId(context);
    }

    private void saveXMRegisterId(Context context) {
        String regId = MiPushClient.getRegId(context);
        Helper.showLog(TAG, "小米onReceiveClientId -> getRegId = " + regId);
        // The new id goes to PushManager only when it is non-empty and differs from the value
        // stored under KEY_REG_ID; an empty or unchanged id is skipped.
        String regIdLocal = UserRepository.getSharedPreferences().getString("KEY_REG_ID", "");
        if (!TextUtil.isEmpty(regId) && !regId.equals(regIdLocal)) {
            PushManager.getInstance().saveToken(PushManager.XM_PUSH, regId);
        }

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Helper.showLog(TAG,
                "onReceiveMessageData -> " +
                        "appid = " + msg.getAppid() +
                        "\ntaskid = " + msg.getTaskId() +
                        "\nmessageid = " + msg.getMessageId() +
                        "\npkg = " + msg.getPkgName() +
                        "\ncid = " + msg.getClientId() +
                        "\nplayload = " + new String(msg.getPayload()));
        // Any failure while parsing or showing, whether malformed JSON reported by Gson or a
        // JSONException, is caught here so the callback never throws; the message is then dropped.
        try {
            showPushDialog(context, new String(msg.getPayload()), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the app name for both title and body and to a null URL, then overrides each
     * one only with a non-empty value from the payload's aps object; a null entity or missing aps
     * keeps all defaults.
     */
    private void showPushDialog(Context context, String payLoad, GTTransmitMessage msg) throws JSONException {
        String title = context.getResources().getString(R.string.app_name);
        String body = context.getResources().getString(R.string.app_name);
        String url = null;
        String payloadStr = "";
        GTPushEntity gtPushEntity = new Gson().fromJson(payLoad, GTPushEntity.class);
        if (gtPushEntity != null && gtPushEntity.getAps() != null) {
            if (!TextUtils.isEmpty(gtPushEntity.getAps().getUrl())) {
                url = gtPushEntity.getAps().getUrl();
            }
            if (gtPushEntity.getAps().getAlert() != null && !TextUtils.isEmpty(gtPushEntity.getAps().getAlert().getTitle())) {
                title = gtPushEntity.getAps().getAlert().getTitle();
            }
            if (gtPushEntity.getAps().getAlert() != null && !TextUtils.isEmpty(gtPushEntity.getAps().getAlert().getBody())) {
                body = gtPushEntity.getAps().getAlert().getBody();
            }
            if (!TextUtils.isEmpty(gtPushEntity.getPayload())) {
                // Keeps the text after the first '=' when there is one: 'id=42' gives '42',
                // 'a=b=c' gives 'b', and 'abc' stays 'abc'; 'x=' also stays 'x=' because split
                // drops the trailing empty piece.
                String[] payloadArr = gtPushEntity.getPayload().split("=");
                payloadStr = payloadArr.length > 1 ? payloadArr[1] : gtPushEntity.getPayload();
            }
        }
        // Missing ids become empty strings, so the dialog always receives non-null task and
        // message ids.
        String taskId = !TextUtils.isEmpty(msg.getTaskId()) ? msg.getTaskId() : "";
        String messageId = !TextUtils.isEmpty(msg.getMessageId()) ? msg.getMessageId() : "";

        // The dialog needs a FragmentActivity's fragment manager; if the top activity is not one,
        // or MainActivity is not open, nothing is shown and the message is not kept for later.
        if (AppManager.getAppManager().currentActivity() != null &&
                AppManager.getAppManager().currentActivity() instanceof FragmentActivity &&
                AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
            FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
            PushDialogFragment.show(activity, activity.getSupportFragmentManager(),
                    title, body, url, taskId, messageId, payloadStr);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Helper.showLog(TAG, "onReceiveOnlineState" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Helper.showLog(TAG, "onReceiveCommandResult" + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Helper.showLog(TAG, "onNotificationMessageArrived" + msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Helper.showLog(TAG, "onNotificationMessageClicked");
        // A null message or blank content is ignored; otherwise the content is trimmed before
        // parsing.
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            return;
        }
        try {
            handleMessage(context, msg.getContent().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleMessage(Context context, String payLoad) throws JSONException {
        // Throws JSONException when the content is not a JSON object; onNotificationMessageClicked
        // catches it, so nothing opens. Only the title and url keys are read, and a missing url
        // stays null.
        JSONObject jsonObject = new JSONObject(payLoad);
        String title = context.getResources().getString(R.string.app_name);
        String url = null;

        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        }

        if (jsonObject.has("url")) {
            url = jsonObject.getString("url");
        }

        // A logged-out user is sent to phone login only when the login-required preference is set;
        // a logged-in user gets the main screen started if it is not already open.
        if (!AccountUtils.isLogin()) {
            if (OnePreference.isNeedLogin()) {
                PhoneLoginActivity.startNewTask(context);
            }
        } else {
            if (!MyApplication.getIsMainOpened()) {
                MainManager.startNewTask(context);
            }
        }
        // The context here is the service, not an activity, so any activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent();
        // 点击后的跳转在新的任务栈中打开
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The click is recorded before routing, even when url is null.
        SensorsPush.clickPush(context, url);
        BooheeScheme.pushHandleUrl(context, null, intent, title, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
