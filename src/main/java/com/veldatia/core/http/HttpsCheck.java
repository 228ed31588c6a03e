/*
 * Static helpers that decide whether the app uses HTTPS and watch server health, each sending a
 * request with a JsonCallback and writing the result into BlackTech flags or navigating.
 * httpsCheck probes a test endpoint and records whether the expected plain reply came back, while
 * httpsConfig lets the configuration endpoint set the remote HTTPS flag. checkServer polls that
 * same endpoint on every tenth call and opens a server-error screen when the status is not green.
 * httpsSmartOpen turns local HTTPS back on after it has been off for more than seven days, and
 * checkCount is the only shared state.
 */
package com.veldatia.core.http;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.http.client.BaseJsonRequest;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.Helper;
import com.belnofen.common_library.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.json.JSONObject;

public class HttpsCheck {
    public static final String URL_CONFIGURATIONS_VISIT = "/api/v1/configurations/visit"; // 服务器配置
    public static final String URL_HTTS_CHECK = "https://api.app-service.example/iptest"; // HTTPS接口检测

    /**
     * Reset to 0 by checkServer's callbacks when a request it sent gets a non-null reply or fails.
     */
    private static int checkCount = 0; // 调用计数，满 10 次检测一次服务器

    // 监测HTTPS是否被劫持
    public static void httpsCheck() {
        // Runs only when BlackTech.isOpenHttps() is true and a network is available; otherwise
        // nothing is sent and no flag changes.
        if (BlackTech.isOpenHttps() && HttpUtils.isNetworkAvailable(AppBuild.getApplication())) {
            JsonCallback callback = new JsonCallback(AppBuild.getApplication()) {
                @Override
                public void ok(String response) {
                    super.ok(response);
                    Helper.showLog("服务器 HTTPS 检测：" + response);
                    // Any body other than ok, compared without case, records the
                    // AndroidHttpsHijacked analytics event and sets the remote flag to false.
                    if ("ok".equalsIgnoreCase(response)) {
                        BlackTech.setRemoteHttps(true);
                        Helper.showLog("服务器 HTTPS 检测通过");
                    } else {
                        MobclickAgent.onEvent(AppBuild.getApplication(), "AndroidHttpsHijacked");
                        BlackTech.setRemoteHttps(false);
                        Helper.showLog("服务器 HTTPS 检测不通过");
                    }
                }

                @Override
                public void fail(String message) {
                    super.fail(message);
                    // A failure while offline leaves the flag unchanged, so only failures with a
                    // network present turn remote HTTPS off.
                    if (HttpUtils.isNetworkAvailable(AppBuild.getApplication())) {
                        Helper.showLog("服务器 HTTPS 检测不通过");
                        BlackTech.setRemoteHttps(false);
                    }
                }
            };
            // The host parsed from the check URL is passed along, and the same callback object
            // fills both callback arguments.
            BaseJsonRequest request = new BaseJsonRequest(0, URL_HTTS_CHECK,
                    Uri.parse(URL_HTTS_CHECK).getHost(), null, callback, callback);
            RequestManager.addRequest(request, AppBuild.getApplication());
        }
    }

    // HTTPS 关闭开关的控制检测
    public static void httpsConfig() {
        JsonCallback callback = new JsonCallback(AppBuild.getApplication()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                if (response == null) return;
                // The flag changes only when use_https is present; a reply without it keeps the
                // current value, and failures are ignored.
                if (response.has("use_https")) {
                    boolean https = response.optBoolean("use_https");
                    BlackTech.setRemoteHttps(https);
                    Helper.showLog(String.format("服务器 HTTPS %s", https ? "开启" : "关闭"));
                }
            }

            @Override
            public void fail(String message) {

            }
        };

        JsonParams params = new JsonParams();
        params.put("app_device", "android");
        BooheeClient.build("one").get(URL_CONFIGURATIONS_VISIT, false, params, callback, AppBuild.getApplication());
    }

    /**
     * 服务器心跳检测
     *
     * @param force 是否直接强制检测
     */
    public static void checkServer(boolean force) {
        // Counted even when forced. Unforced calls send a request only on the tenth call since the
        // last reset, e.g. calls 1 to 9 return here and call 10 checks.
        checkCount++;
        if (checkCount != 10 && !force) {
            return;
        }
        JsonCallback callback = new JsonCallback(AppBuild.getApplication()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                if (response == null) {
                    return;
                }
                checkCount = 0;
                // Both keys must be present and the status non-empty; any status other than green
                // opens /account/server_error with failover_url as the url extra.
                if (response.has("system_status") && response.has("failover_url")) {
                    String status = response.optString("system_status");
                    String failoverUrl = response.optString("failover_url");
                    if (TextUtils.isEmpty(status)) {
                        return;
                    }
                    if (!status.equals("green")) {
                        // 服务器异常跳转到服务器异常界面
                        ARouter.getInstance().build("/account/server_error")
                                .withString("url", failoverUrl).navigation();
                    }
                }
            }

            @Override
            public void fail(String message) {

                // A failed request also restarts the count toward 10.
                checkCount = 0;
            }
        };

        JsonParams params = new JsonParams();
        BooheeClient.build("rock").get(URL_CONFIGURATIONS_VISIT, false, params, callback, AppBuild.getApplication());

    }

    /**
     * 关闭超过七天后自动开启一次本地 HTTPS
     */
    public static void httpsSmartOpen() {
        if (BlackTech.isLocalhttps()) {
            return;
        }
        // Days between the stored closing date and today, both formatted as yyyy-MM-dd.
        String oldDate = BlackTech.getLocalHttpsClosedDate();
        String newDate = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        long days = DateFormatUtils.countDay(oldDate, newDate);
        Helper.showLog("本地HTTPS已关闭" + days + "天");
        // Strictly more than seven: a count of 8 reopens local HTTPS and records an analytics
        // event, while 7 leaves it closed.
        if (days > 7) {
            MobclickAgent.onEvent(AppBuild.getApplication(), "AndroidLocalHttpsReOpen");
            BlackTech.setLocalHttps(true);
            Helper.showLog("本地HTTPS已解封");
        }
    }
}
