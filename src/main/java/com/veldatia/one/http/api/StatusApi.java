package com.veldatia.one.http.api;

import android.content.Context;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.client.BooheeClient;

/**
 * The daily check-in of the status service: today's state ("checked") and checking in.
 */
public class StatusApi {

    private static final String CHECKIN = "/api/v1/checkin";

    public static void getCheckIn(Context context, JsonCallback callback) {
        BooheeClient.build("status").get(CHECKIN, callback, context);
    }

    public static void checkIn(Context context, JsonCallback callback) {
        BooheeClient.build("status").post(CHECKIN, null, callback, context);
    }
}
