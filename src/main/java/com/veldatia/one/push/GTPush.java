/*
 * Push channel built on the igexin SDK, with the GInsight and Gs SDKs started alongside it.
 * initPush silences the SDK log and starts the service only when BHPush allows it. The client id
 * later stored by saveToken under ge_tui_cid is what bind and unbind send through MessengerApi.
 * The GInsight id delivered by its init callback is kept under ge_gi_uid, where updateTags reads
 * it.
 */
package com.veldatia.one.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.datalayer.http.api.MessengerApi;
import com.getui.gis.sdk.GInsightManager;
import com.getui.gis.sdk.listener.IGInsightEventListener;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.igexin.sdk.IUserLoggerInterface;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.BaseResponse;
import com.belnofen.common_library.net.repository.PusherRepository;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;

public class GTPush extends BHPush {

    private String TAG = "GTPush";

    @Override
    public void initPush(Context context) {
        /**
         * 禁用日志
         */
        com.igexin.sdk.PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
            // Empty body, so every SDK log line is dropped; the logger is installed before
            // initialize.
            @Override
            public void log(String s) {

            }
        });
        // Starting the service is skipped outside the main process or when push is declined, while
        // the channel and GInsight setup below still runs in every process.
        if (shouldInitPush(context)) {
            com.igexin.sdk.PushManager.getInstance().initialize(context);
        }

        //渠道参数初始化
        GInsightManager.getInstance().setInstallChannel(AppUtils.getChannel(context));
        // KITKAT_WATCH is API 20, so GInsight and Gs start only on API 21 and later; older devices
        // get the install channel only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            //GInsight 初始化
            GInsightManager.getInstance().init(context, new IGInsightEventListener() {
                @Override
                public void onSuccess(String giuid) {
                    // Stored for updateTags, which returns without a request until this value
                    // exists.
                    UserRepository.setValue("ge_gi_uid", giuid);
                    Helper.showLog(TAG, "init success,  giuid:" + giuid);
                }

                @Override
                public void onError(String message) {
                    Helper.showLog(TAG, "init failed, msg:" + message);
                }
            });
            GsConfig.setDebugEnable(false);
            GsManager.getInstance().init(context);
        }
    }

    @Override
    public void resumePush() {
        // Both resume and pause use the application context from MyApplication, since the
        // interface gives them no context parameter.
        com.igexin.sdk.PushManager.getInstance().turnOnPush(MyApplication.getContext());
    }

    @Override
    public void pausePush() {
        com.igexin.sdk.PushManager.getInstance().turnOffPush(MyApplication.getContext());
    }

    @SuppressLint("CheckResult")
    @Override
    public void unBindRegId(Context context) {
        handleRegId(context, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindRegId(Context context) {
        // Binding requires a logged-in user, while unbinding above runs regardless of login state.
        if (AccountUtils.isLogin()) {
            handleRegId(context, true);
        }
    }

    @Override
    public void saveToken(String pushName, String token) {
        // pushName is ignored: this channel keeps only the latest client id and overwrites any
        // earlier one.
        UserRepository.setValue("ge_tui_cid", token);
    }

    /**
     * Does nothing until a client id has been saved. Bind sends the client id plus the device IMEI
     * as device_token, while unbind sends only the client id.
     */
    private static void handleRegId(Context context, boolean isBind) {
        String token = UserRepository.getStringValue("ge_tui_cid");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        JsonParams params = new JsonParams();
        params.put("client_id", token);
        if (isBind) {
            params.put("device_token", AppUtils.getIMEI());
        }
        if (isBind) {
            MessengerApi.bindGeTui(params, context, null);
        } else {
            MessengerApi.unBindGeTui(params, context, null);
        }
    }

    @SuppressLint("CheckResult")
    private static void updateTags() {
        if (TextUtils.isEmpty(UserRepository.getStringValue("ge_gi_uid"))) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The server receives giuid as a one-element list, for example giuid: [id].
        params.put("giuid", Arrays.asList(UserRepository.getStringValue("ge_gi_uid")));
        PusherRepository.INSTANCE.updateTags(params)
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        baseResponse.getSuccess();
                    }
                }, new HttpErrorConsumer());
    }
}
