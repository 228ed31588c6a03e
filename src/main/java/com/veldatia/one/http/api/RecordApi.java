package com.veldatia.one.http.api;

import android.content.Context;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.client.BooheeClient;

/**
 * The record service's calls of the Cling band: the band bound to the user, its unbinding and the
 * day records (steps, sleep, heart rate) it uploads. The tree names no path for them; these are
 * chosen.
 */
public class RecordApi {

    private static final String UTENSILS = "/api/v1/utensils";

    private static BooheeClient client() {
        return BooheeClient.build("record");
    }

    /**
     * The user's bound smart hardware, as "utensils".
     */
    public static void getUserBindSmartHardware(Context context, JsonCallback callback) {
        client().get(UTENSILS, callback, context);
    }

    public static void postUserBindClingBand(Context context, String clingId, String provider,
                                             String source, JsonCallback callback) {
        JsonParams params = new JsonParams();
        params.put("band_account", clingId);
        params.put("provider", provider);
        params.put("source", source);
        client().post(UTENSILS, params, callback, context);
    }

    public static void unbindBand(Context context, int clientSide, JsonCallback callback) {
        client().post(UTENSILS + "/unbind", new JsonParams().put("client_side", clientSide), callback, context);
    }

    public static void getHeartRateList(Context context, int page, JsonCallback callback) {
        client().get("/api/v1/heart_rate_records", new JsonParams().put("page", page), callback, context);
    }

    public static void postUploadStepRecord(JsonParams params, Context context, JsonCallback callback) {
        client().post("/api/v1/step_records", params, callback, context);
    }

    public static void postUploadSleepRecord(JsonParams params, Context context, JsonCallback callback) {
        client().post("/api/v1/sleep_records", params, callback, context);
    }

    public static void postUploadHeartRateRecord(JsonParams params, Context context, JsonCallback callback) {
        client().post("/api/v1/heart_rate_records", params, callback, context);
    }
}
