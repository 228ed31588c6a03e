/*
 * Posts a JSON body to a named server group, trying the addresses ServerManager hands out until
 * one gives a usable reply. postWithRetry builds the request once, optionally passing the body
 * through a RequestEncryptor that may also add headers. It then loops: resolve an address, send,
 * optionally pass the body and upper-cased response headers through a ResponseFilter, and check
 * the JSON. An address that answers with a recognised JSON shape is confirmed. Empty, unparsable
 * or unrecognised replies and I/O errors switch to another address, and the loop ends when
 * switching fails.
 */
package com.getui.gis.sdk.support;

import android.text.TextUtils;

import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.server.ServerManager;

import com.getui.gis.sdk.core.SdkContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequest {

    /**
     * Turns the raw response body into the bytes to parse; returning null counts as an empty reply
     * and triggers a server switch.
     */
    public interface ResponseFilter {

        byte[] filter(byte[] body, Map<String, String> headers);
    }

    /**
     * Returns the response text on success. Returns null when Availability rejects the context,
     * when no address is left to switch to, or when an exception that is neither I/O, JSON nor the
     * response-code kind occurs. urlFormat must hold one %s, which is filled with the server
     * address.
     */
    public static String postWithRetry(String serverName, String urlFormat, String requestBody,
                                       Map<String, String> requestHeaders, RequestEncryptor encryptor, ResponseFilter filter) {
        if (!Availability.isAvailable(SdkContext.context)) return null;

        boolean canTryAgain = true;
        // 为 true 时不再输出域名切换结果
        boolean notException = false;
        // A caller-supplied map is modified in place: the two fixed headers and any encryptor
        // headers are added to it.
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>(16);
        }

        requestHeaders.put("Content-Type", "application/json");
        requestHeaders.put("Connection", "close");

        byte[] body = requestBody.getBytes();
        // The encryptor gets a fresh byte array and the header map, so it can add headers before
        // the request is built; the logged text stays the plain requestBody.
        if (encryptor != null) {
            body = encryptor.encrypt(requestBody.getBytes(), requestHeaders);
        }

        Request.Builder builder = new Request.Builder().method("POST").body(body);
        // filterHeaders is reused across attempts, so a header from an earlier response stays
        // unless a later one overwrites it. Only the first value of each header is kept.
        Map<String, String> filterHeaders = new HashMap<String, String>(16);
        while (canTryAgain) {
            String server = ServerManager.getServer(serverName);
            try {
                String url = String.format(urlFormat, server);
                Logger2.debug("【http request】 " + url + "\n" + requestBody);
                Request request = builder.headers(requestHeaders).url(url).build();
                Response response = GtHttpClient.getDefaultInstance().newCall(request).execute();
                byte[] resultBytes = response.getBody();
                if (filter != null) {
                    for (String key : response.getHeaders().keySet()) {
                        filterHeaders.put(key != null ? key.toUpperCase() : null, response.getHeaders().get(key).get(0));
                    }
                    resultBytes = filter.filter(resultBytes, filterHeaders);
                }
                if (resultBytes == null) {
                    Logger2.debug("返回为空，尝试切换域名重试请求");
                    canTryAgain = ServerManager.switchServer(serverName, server);
                    // 切换失败则放弃当前请求
                } else {
                    String responseStr = new String(resultBytes);
                    Logger2.debug("【http response】 :" + url + "  ------  " + responseStr);

                    JSONObject object = new JSONObject(responseStr);
                    // Any of these three top-level fields accepts the reply: for example
                    // {"result":0} is returned, while {} moves the loop to the next address.
                    if (object.has("error_info") || object.has("data") || object.has("result")) {
                        ServerManager.confirmServer(serverName, server);
                        notException = true;
                        return responseStr;
                    } else {
                        canTryAgain = ServerManager.switchServer(serverName, server);
                        continue; // 切换服务器重试
                    }
                }
            } catch (Throwable e) {
                Logger2.debug(e);
                // An exception whose message starts with this prefix is handled like an I/O error
                // and moves to another address.
                if (e instanceof IOException || (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().startsWith("http response code = "))) {
                    canTryAgain = ServerManager.switchServer(serverName, server);
                } else if (e instanceof JSONException) {
                    Logger2.debug("数据不合法-解析异常，重试请求");
                    canTryAgain = ServerManager.switchServer(serverName, server);
                    continue;
                } else {
                    // Any other exception stops the loop at once; notException keeps the switch
                    // log in finally from printing.
                    Logger2.debug("请求错误，当前连接中止");
                    // 业务异常，不重试
                    canTryAgain = false;
                    notException = true;
                    break;
                }
            } finally {
                // finally runs on every path, including return and continue, so notException is
                // what keeps the switch-result log off the success and abort paths.
                if (!notException) {
                    Logger2.debug(canTryAgain ? "切换域名成功，重试请求" : "切换域名失败，当前请求中止");
                }
            }
        }
        return null;
    }

    /**
     * Returns the bytes to send in place of the plain body. Entries it adds to requestHeaders are
     * sent with every attempt.
     */
    public interface RequestEncryptor {

        byte[] encrypt(byte[] body, Map<String, String> requestHeaders);
    }
}
