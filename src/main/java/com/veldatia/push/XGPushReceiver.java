/*
 * Handles XG push SDK callbacks. A successful registration saves the token through PushManager and
 * tags the device with the app version and, when the manifest has one, the install channel. Failed
 * registration, unregistration and tag setting are each retried up to three times by repeating the
 * matching call, with counts kept in this receiver's fields. A clicked notification's custom JSON
 * content selects one screen to open: a browser page, a status post's comment list or a goods
 * detail page.
 */
package com.veldatia.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.status.CommentListActivity;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.utility.Config;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Utils;
import com.huewu.pla.R;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushReceiver extends XGPushBaseReceiver {

    private final String TAG = XGPushReceiver.class.getSimpleName();

    /**
     * Counts setTag retries after failed results; nothing in this class resets it, so at most
     * three retries occur per instance.
     */
    public int setTagRetryTimes = 0;
    public final int maxTimes = 3;
    /**
     * Retry counters for registration and unregistration; each is reset to zero when its operation
     * succeeds, so a later failure again gets three retries.
     */
    private int regRetryTimes = 0;
    private int unRegtimes = 0;

    // 注册时的回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text;
        if (errorCode == 0) {
            text = "注册成功 token : " + message.getToken();
            // The token goes to PushManager first; the version tag and optional channel tag
            // follow, and each tag's outcome comes back through onSetTagResult.
            PushManager.getInstance().saveToken(message.getToken());

            XGPushManager.setTag(context, Config.getVersionName());
            String channel = Utils.getMetaValue(context, "UMENG_CHANNEL");
            Helper.showLog("UMENG_CHANNEL : ", channel);
            if (!TextUtils.isEmpty(channel)) {
                XGPushManager.setTag(context, channel);
            }

            regRetryTimes = 0;

        } else {
            text = "注册失败";

            // Retries by running initPush again, which passes through its shouldInitPush check;
            // e.g. with regRetryTimes at 2 a failure raises it to 3 and retries, and the next
            // failure only logs.
            if (regRetryTimes < 3) {
                regRetryTimes += 1;
                PushManager.getInstance().initPush(context);
            }
        }
        Helper.showLog(TAG, text);

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text;
        if (errorCode == 0) {
            text = "反注册成功";

            // Only the version tag set at registration is removed; the channel tag stays.
            XGPushManager.deleteTag(context, Config.getVersionName());

            unRegtimes = 0;

        } else {
            text = "反注册失败" + errorCode;

            // Retries through PushManager's pausePush, at most three consecutive failures before a
            // success resets the count.
            if (unRegtimes < 3) {
                unRegtimes += 1;
                PushManager.getInstance().pausePush();
            }
        }
        Helper.showLog(TAG, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        // Any failed tag, channel tag included, is retried by setting the version tag rather than
        // tagName.
        if (errorCode != 0) {
            if (setTagRetryTimes < 3) {
                setTagRetryTimes += 1;
                XGPushManager.setTag(context, Config.getVersionName());
            }
        }
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }

        // 0: notification clicked, 2: notification dismissed
        if (message.getActionType() == 0L) {
            // Only a click reaches handleMessage; a dismissal hits the empty branch and nothing
            // happens.
            handleMessage(context, message.getCustomContent());
        } else if (message.getActionType() == 2L) {
        }
    }

    /**
     * Starts at most one screen, each with FLAG_ACTIVITY_NEW_TASK because the start comes from a
     * receiver context rather than an Activity.
     */
    private void handleMessage(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON only prints the stack trace and leaves jsonObject null, so the click is
        // ignored.
        if (jsonObject == null) {
            return;
        }
        // optString returns an empty string for a missing key, which the isEmpty checks treat as
        // absent.
        String url = jsonObject.optString("page_url");

        String title;

        if (TextUtils.isEmpty(jsonObject.optString("title"))) {
            title = context.getResources().getString(R.string.app_name);
        } else {
            title = jsonObject.optString("title");
        }

        int postId;
        // Missing ids become -1 so the > 0 tests below skip them; a non-numeric id makes parseInt
        // throw NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(jsonObject.optString("status_post_id"))) {
            postId = -1;
        } else {
            postId = Integer.parseInt(jsonObject.optString("status_post_id"));
        }

        int goodsId;
        if (TextUtils.isEmpty(jsonObject.optString("goods_id"))) {
            goodsId = -1;
        } else {
            goodsId = Integer.parseInt(jsonObject.optString("goods_id"));
        }

        // Priority is page_url, then status_post_id, then goods_id; e.g. an empty page_url with
        // status_post_id "12" and goods_id "5" opens the comment list for post 12 and ignores the
        // goods id.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, BrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (postId > 0) {
            Intent intent = new Intent();
            intent.setClass(context, CommentListActivity.class);
            intent.putExtra("post_id", postId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (goodsId > 0) {
            Intent intent = new Intent();
            intent.setClass(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", goodsId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
