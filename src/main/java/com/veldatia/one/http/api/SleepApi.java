package com.veldatia.one.http.api;

import android.content.Context;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.client.BooheeClient;

/**
 * The record service's list of the Cling band's sleep records, a page at a time (the path is
 * chosen, as for RecordApi's uploads).
 */
public class SleepApi {

    public static void getSleepRecordList(int page, Context context, JsonCallback callback) {
        BooheeClient.build("record").get("/api/v1/sleep_records", new JsonParams().put("page", page),
                callback, context);
    }
}
