/*
 * Adapts the Tencent XG push SDK to the app's PushManager contract. initPush registers the device
 * only when shouldInitPush allows it, with SDK debug output off, and first sets the install
 * channel read from the UMENG_CHANNEL manifest meta-data if that value is non-empty. resumePush
 * and pausePush register and unregister using the application context, so callers pass no context.
 */
package com.veldatia.push;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.one.MyApplication;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Utils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XGPush extends PushManager {

    @Override
    public void initPush(Context context) {
        if (shouldInitPush(context)) {
            XGPushConfig.enableDebug(context, false);
            String channel = Utils.getMetaValue(context, "UMENG_CHANNEL");
            Helper.showLog("UMENG_CHANNEL : ", channel);
            if (!TextUtils.isEmpty(channel)) {
                XGPushConfig.setInstallChannel(context, channel);
            }
            XGPushManager.registerPush(context);
        }
    }

    @Override
    public void resumePush() {
        XGPushManager.registerPush(MyApplication.getContext());
    }

    @Override
    public void pausePush() {
        XGPushManager.unregisterPush(MyApplication.getContext());
    }
}
