/*
 * Decides whether the app talks to its servers over HTTPS by updating flags kept in BlackTech.
 * httpsCheck requests a fixed probe URL and sets the remote HTTPS flag from whether the body reads
 * "ok". httpsConfig reads "use_https" from the configuration endpoint and writes the same flag, so
 * whichever response is handled last wins. httpsSmartOpen works only on the local flag and turns
 * it back on once it has stayed off for more than seven days.
 */
package com.veldatia.one.datalayer.http;

import com.veldatia.core.http.RequestManager;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.JsonCallback;
import android.net.Uri;

import com.android.volley.Request;
import com.veldatia.one.MyApplication;
import com.veldatia.core.http.client.BaseJsonRequest;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.Helper;
import com.belnofen.common_library.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.json.JSONObject;

public class HttpsCheck {

    public static final String URL_CONFIGURATIONS_VISIT = "/api/v1/configurations/visit";

    public static final String URL_HTTS_CHECK = "https://api.vendor.example/iptest";

    public static void httpsCheck() {
        // The probe is skipped entirely when HTTPS is not open or the device has no network, so
        // neither flag changes in those cases.
        if (!BlackTech.isOpenHttps() || !HttpUtils.isNetworkAvailable(MyApplication.getContext())) {
            return;
        }

        final JsonCallback callback = new JsonCallback(MyApplication.getContext()) {
            @Override
            public void ok(String string) {
                super.ok(string);
                Helper.showLog("服务器 HTTPS 检测：" + string);
                // The match ignores case, so "OK" also passes; any other body, including an empty
                // one, is logged as an analytics event and turns remote HTTPS off.
                if ("ok".equalsIgnoreCase(string)) {
                    BlackTech.setRemoteHttps(true);
                    Helper.showLog("服务器 HTTPS 检测通过");
                } else {
                    MobclickAgent.onEvent(MyApplication.getContext(), "AndroidHttpsHijacked");
                    BlackTech.setRemoteHttps(false);
                    Helper.showLog("服务器 HTTPS 检测不通过");
                }
            }

            @Override
            public void fail(String msg) {
                super.fail(msg);
                //在这防止在没联网的时候把https关闭掉。
                if (HttpUtils.isNetworkAvailable(MyApplication.getContext())) {
                    Helper.showLog("服务器 HTTPS 检测不通过");
                    BlackTech.setRemoteHttps(false);
                }
            }
        };

        // The host parsed from the probe URL is passed along with it, and the same callback object
        // serves as both the success and the error listener.
        BaseJsonRequest request = new BaseJsonRequest(Request.Method.GET, URL_HTTS_CHECK, Uri.parse(URL_HTTS_CHECK)
                .getHost(), null, callback, callback);
        RequestManager.addRequest(request, MyApplication.getContext());
    }


    public static void httpsConfig() {
        JsonCallback callback = new JsonCallback(MyApplication.getContext()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null response or a missing key leaves the flag untouched; optBoolean yields
                // false for values that are neither booleans nor "true"/"false" strings.
                if (object != null && object.has("use_https")) {
                    boolean https = object.optBoolean("use_https");
                    BlackTech.setRemoteHttps(https);
                    Helper.showLog(String.format("服务器 HTTPS %s", https ? "开启" : "关闭"));
                }
            }
        };

        JsonParams params = new JsonParams();
        params.put("app_device", "android");
        BooheeClient.build("one").get(URL_CONFIGURATIONS_VISIT, false, params, callback, MyApplication.getContext());
    }

    public static void httpsSmartOpen() {
        if (!BlackTech.isLocalhttps()) {
            String date = BlackTech.getLocalHttpsClosedDate();
            // The stored close date is compared with today in yyyy-MM-dd form; with days > 7, a
            // gap of 7 keeps HTTPS off and a gap of 8 re-enables it.
            long days = DateFormatUtils.countDay(date, DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
            Helper.showLog("本地HTTPS已关闭" + days + "天");
            if (days > 7) {
                MobclickAgent.onEvent(MyApplication.getContext(), "AndroidLocalHttpsReOpen");
                BlackTech.setLocalHttps(true);
                Helper.showLog("本地HTTPS已解封");
            }
        }
    }
}
