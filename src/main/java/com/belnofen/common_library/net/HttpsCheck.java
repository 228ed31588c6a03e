/*
 * Keeps the remote HTTPS flag held by BlackTech in line with the server, and watches server
 * health. httpsConfig reads the server's use_https setting. httpsCheck probes a fixed endpoint
 * over the shared OkHttp client and turns remote HTTPS off when the reply is not ok. checkServer
 * polls server status on every tenth call or on demand, and opens an error screen when the status
 * is not green. httpsSmartOpen turns local HTTPS back on after it has stayed off for more than
 * seven days. Results arrive through OkHttpCallback subclasses or OkHttp callbacks, so the flags
 * change after each method has returned.
 */
package com.belnofen.common_library.net;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.Helper;
import com.belnofen.common_library.net.repository.CommonOneRepository;
import com.belnofen.common_library.net.repository.CommonRockRepository;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpsCheck {

    /**
     * HTTPS 检测接口
     */
    public static final String URL_HTTS_CHECK = "https://api.app.example/iptest";

    /**
     * Posts app_device=android, wrapped as basic JSON params, to the HTTPS config endpoint. A null
     * reply, a reply without use_https, or a failure leaves the remote flag as it was.
     */
    public static void httpsConfig() {
        OkHttpCallback httpCallback = new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                if (jsonObject == null) {
                    return;
                }
                if (jsonObject.has("use_https")) {
                    // optBoolean yields false when the value cannot be read as a boolean, so an
                    // unreadable use_https turns remote HTTPS off.
                    boolean isHttps = jsonObject.optBoolean("use_https");
                    BlackTech.setRemoteHttps(isHttps);
                    Helper.showLog(String.format("服务器 HTTPS %s", isHttps ? "开启" : "关闭"));
                }
            }

            @Override
            public void fail(String error) {
            }
        };
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("app_device", "android");
        OldHttpHelperKt.subscribe(CommonOneRepository.INSTANCE.getHttpsConfig(OldHttpHelperKt.toMap(OldHttpHelperKt
                .toBasicJsonParams(jsonParams, false))), AppBuild.getApplication(), httpCallback);
    }

    public static void httpsCheck() {
        // The probe runs only while HTTPS is enabled; otherwise no request is made and the flag
        // stays unchanged.
        if (BlackTech.isOpenHttps()) {
            OkHttpClient okHttpClient = BooheeApiServiceProviderV2.INSTANCE.getOkhttpClient();
            // Without a shared client there is nothing to probe with, so the check is skipped.
            if (okHttpClient == null) {
                return;
            }
            Request request = new Request.Builder().url(URL_HTTS_CHECK).get().build();
            // enqueue runs these callbacks on an OkHttp worker thread, so the flag is updated only
            // after httpsCheck has returned.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Helper.showLog("服务器 HTTPS 检测不通过");
                    BlackTech.setRemoteHttps(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    // A missing body leaves the remote flag untouched rather than counting as a
                    // failure.
                    if (responseBody == null) {
                        return;
                    }
                    // string() reads the whole body once. The comparison ignores case, so OK or Ok
                    // also pass.
                    if ("ok".equalsIgnoreCase(responseBody.string())) {
                        BlackTech.setRemoteHttps(true);
                        Helper.showLog("服务器 HTTPS 检测通过");
                    } else {
                        // 返回内容不是 ok，视为被劫持
                        MobclickAgent.onEvent(AppBuild.getApplication(), "AndroidHttpsHijacked");
                        BlackTech.setRemoteHttps(false);
                        Helper.showLog("服务器 HTTPS 检测不通过");
                    }
                }
            });
        }
    }

    /**
     * Counts calls to checkServer since the counter was last reset to zero by one of the request
     * callbacks below.
     */
    private static int checkCount;

    /**
     * 检查服务器状态
     */
    public static void checkServer(boolean onlyForce) {
        ++checkCount;
        final int checkTimes = 10;
        // Only the tenth unforced call sends a request: calls one to nine return early and call
        // ten posts. A forced call posts at any count. Until a callback resets the counter, later
        // unforced calls push it past ten and send nothing.
        if (checkCount == checkTimes || onlyForce) {
            OkHttpCallback httpCallback = new OkHttpCallback() {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    if (object == null) {
                        return;
                    }
                    checkCount = 0;

                    // Both keys must be present. An empty status ends the check, and any status
                    // other than green opens the server error route with the failover URL.
                    if (object.has("system_status") && object.has("failover_url")) {
                        String system_status = object.optString("system_status");
                        String failoverUrl = object.optString("failover_url");
                        if (TextUtils.isEmpty(system_status)) {
                            return;
                        }
                        if (!system_status.equals("green")) {
                            ARouter.getInstance()
                                    .build("/account/server_error")
                                    .withString("url", failoverUrl)
                                    .navigation();
                        }
                    }
                }

                @Override
                public void fail(String error) {
                    checkCount = 0;
                }

                @Override
                public void onFinish() {
                    checkCount = 0;
                }
            };
            JsonParams params = new JsonParams();
            OldHttpHelperKt.subscribe(CommonRockRepository.INSTANCE.checkServer(OldHttpHelperKt.toMap(params)), AppBuild.getApplication(), httpCallback);
        }
    }

    public static void httpsSmartOpen() {
        if (BlackTech.isLocalhttps()) {
            return;
        }
        // Counts the days between the stored closing date and today, both given as yyyy-MM-dd
        // strings.
        long argDays = DateFormatUtils.countDay(BlackTech.getLocalHttpsClosedDate(), DateFormatUtils.date2string
                (new Date(), "yyyy-MM-dd"));
        Helper.showLog("本地HTTPS已关闭" + argDays + "天");
        // The test is strictly greater than seven. After eight days local HTTPS reopens and an
        // event is reported; after exactly seven it stays closed.
        if (argDays > 7) {
            MobclickAgent.onEvent(AppBuild.getApplication(), "AndroidLocalHttpsReOpen");
            BlackTech.setLocalHttps(true);
            Helper.showLog("本地HTTPS已解封");
        }
    }
}
