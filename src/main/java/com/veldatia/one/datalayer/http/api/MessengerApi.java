/*
 * Each method builds its parameters, asks MessageRepository.INSTANCE for the matching request, and
 * hands that request to OldHttpHelperKt.subscribe with the caller's context and callback. The
 * class keeps no state of its own. The bind call and the two v2 reads pass parameters through
 * toMap, while unbind and the feedback send use toRequestBody. Only the v2 calls first run their
 * parameters through toBasicJsonParams.
 */
package com.veldatia.one.datalayer.http.api;

import android.content.Context;

import com.veldatia.core.http.JsonParams;
import com.veldatia.one.datalayer.MessageRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers for the messenger requests (push binding, feedback), over the MessageRepository
 * singleton.
 */
public class MessengerApi {

    /**
     * 绑定个推 client_id
     */
    public static void bindGeTui(JsonParams params, Context context, OkHttpCallback callback) {
        // The caller's params go through toMap as they are, without the toBasicJsonParams step the
        // v2 calls use.
        OldHttpHelperKt.subscribe(MessageRepository.INSTANCE.bindGeTui(OldHttpHelperKt.toMap(params)), context, callback);
    }

    public static void unBindGeTui(JsonParams params, Context context, OkHttpCallback callback) {
        // Unbinding sends the same kind of params as a request body, whereas binding passes them
        // through toMap.
        OldHttpHelperKt.subscribe(MessageRepository.INSTANCE.unBindGeTui(OldHttpHelperKt.toRequestBody(params)), context, callback);
    }

    /**
     * 反馈问题的分类
     */
    public static void v2GetCategories(Context context, OkHttpCallback callback) {
        // An empty JsonParams goes through toBasicJsonParams, so this request carries only what
        // that helper adds.
        OldHttpHelperKt.subscribe(MessageRepository.INSTANCE.v2GetCategories(
                OldHttpHelperKt.toMap(OldHttpHelperKt.toBasicJsonParams(new JsonParams(), false))), context, callback);
    }

    /**
     * 反馈消息列表，lastId 为已加载的最早一条消息，0 表示从最新一页开始
     */
    public static void v2GetMessage(Context context, int lastId, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        // A lastId of 0 or below leaves previous_id out; lastId 120 sends previous_id=120.
        if (lastId > 0) {
            params.put("previous_id", lastId);
        }
        OldHttpHelperKt.subscribe(MessageRepository.INSTANCE.v2GetMessage(
                OldHttpHelperKt.toMap(OldHttpHelperKt.toBasicJsonParams(params, false))), context, callback);
    }

    /**
     * 发送反馈；pictureData 为已上传图片的 photo_key / photo_hash 列表，可为 null
     */
    public static void v2SendMessage(Context context, String content, String category, JSONArray pictureData,
                                     OkHttpCallback callback) {
        JSONObject feedback = new JSONObject();
        // With org.json a null content or category removes that key instead of storing a null.
        try {
            feedback.put("content", content);
            feedback.put("category", category);
            // A null pictureData leaves the photos key out rather than sending an empty array.
            if (pictureData != null) {
                feedback.put("photos", pictureData);
            }
        } catch (JSONException e) {
            // If a put fails, only the stack trace is printed and the request still goes out with
            // the fields put so far.
            e.printStackTrace();
        }
        JsonParams params = new JsonParams();
        // The feedback object is nested under one key, then wrapped by toBasicJsonParams and sent
        // as a request body.
        params.put("feedback", feedback);
        OldHttpHelperKt.subscribe(MessageRepository.INSTANCE.v2SendMessage(
                OldHttpHelperKt.toRequestBody(OldHttpHelperKt.toBasicJsonParams(params, false))), context, callback);
    }
}
