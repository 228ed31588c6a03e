package com.veldatia.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnofen.common_library.net.OkHttpCallback;
import com.veldatia.core.http.callback.IFailureListener;
import com.veldatia.core.model.ApiError;
import com.veldatia.core.util.BHToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

/**
 * The callback of the old JSON API calls (BooheeClient, the *Api helpers). It receives the raw
 * body first (ok(String)), then the parsed body: ok(JSONObject) or ok(JSONArray). A body holding
 * "errors" is a failure: the server's first error message is shown and passed to fail(message)
 * and fail(message, code) (and to the IFailureListener). onFinish() always comes last.
 */
public class JsonCallback extends OkHttpCallback implements Response.Listener<String>, Response.ErrorListener {

    /**
     * While true, an expired login (401 or the server's token messages) opens the login screen
     * once; ErrorHandler clears it when it does.
     */
    public static boolean isOverdue = true;

    private Context mContext;
    private IFailureListener mFailureListener;

    public JsonCallback() {
    }

    public JsonCallback(Context context) {
        this.mContext = context;
    }

    public JsonCallback(Context context, IFailureListener failureListener) {
        this.mContext = context;
        this.mFailureListener = failureListener;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A body holding "errors": when the array is not empty, shows the first message and reports
     * it; an empty array is an ordinary body.
     */
    @Override
    public void ok(JSONObject jsonObject, boolean hasErrors) {
        super.ok(jsonObject, hasErrors);
        JSONArray errors = jsonObject == null ? null : jsonObject.optJSONArray("errors");
        if (errors == null || errors.length() == 0) {
            ok(jsonObject);
            return;
        }
        String message = ApiError.getErrorMessage(jsonObject);
        int code = ApiError.getErrorCode(jsonObject);
        if (!TextUtils.isEmpty(message)) {
            BHToastUtil.show(message);
        }
        fail(message);
        fail(message, code);
    }

    @Override
    public void fail(String error, int errorCode) {
        super.fail(error, errorCode);
        if (mFailureListener != null) {
            mFailureListener.failure(error, errorCode);
        }
    }

    /**
     * Volley success: dispatches the body as described above.
     */
    @Override
    public void onResponse(String response) {
        dispatch(response);
    }

    /**
     * Volley failure: the server's message from an error body, else a network message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error == null ? null : error.networkResponse;
        String message = null;
        int code = response == null ? 0 : response.statusCode;
        if (response != null && response.data != null) {
            String body = new String(response.data, StandardCharsets.UTF_8);
            try {
                Object json = new JSONTokener(body).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject object = (JSONObject) json;
                    message = ApiError.getErrorMessage(object);
                    if (TextUtils.isEmpty(message)) {
                        message = object.optString("msg", object.optString("message"));
                    }
                    int apiCode = ApiError.getErrorCode(object);
                    if (apiCode != 0) {
                        code = apiCode;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(message)) {
            message = response == null ? "连接错误，请检查您的网络稍后重试" : "网络错误" + response.statusCode;
        }
        BHToastUtil.show(message);
        fail(message);
        fail(message, code);
        onFinish();
    }

    private void dispatch(String response) {
        String body = response == null ? null : response.trim();
        if (TextUtils.isEmpty(body)) {
            ok((JSONObject) null);
            onFinish();
            return;
        }
        ok(body);
        Object json = null;
        if (body.startsWith("{") || body.startsWith("[")) {
            try {
                json = new JSONTokener(body).nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            JSONArray errors = object.optJSONArray("errors");
            if (errors != null && errors.length() > 0) {
                ok(object, true);
            } else {
                ok(object);
            }
        } else if (json instanceof JSONArray) {
            ok((JSONArray) json);
        }
        onFinish();
    }
}
