package com.veldatia.one.app.common.sensors;

import android.content.Context;

import com.veldatia.one.model.status.MergedMsgResp;

/**
 * A system broadcast message opened.
 */
public class SensorsBroadcast {

    public static void clickBroadcast(Context context, MergedMsgResp broadcast) {
        if (broadcast != null) {
            SensorsUtils.app_view_system_information(String.valueOf(broadcast.id));
        }
    }
}
