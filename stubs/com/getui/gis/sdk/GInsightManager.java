// Stand-in for the Getui GInsight SDK's GInsightManager: init makes and keeps a giuid and reports it; nothing is sent anywhere.
package com.getui.gis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gis.sdk.core.SdkContext;
import com.getui.gis.sdk.listener.IGInsightEventListener;

import java.util.UUID;

public class GInsightManager {

    private static final GInsightManager INSTANCE = new GInsightManager();

    private String installChannel;

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void setInstallChannel(String channel) {
        this.installChannel = channel;
    }

    public void init(Context context, IGInsightEventListener listener) {
        SdkContext.context = context.getApplicationContext();
        SharedPreferences prefs = SdkContext.context.getSharedPreferences("ginsight_stand_in", Context.MODE_PRIVATE);
        String giuid = prefs.getString("giuid", null);
        if (giuid == null) {
            giuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("giuid", giuid).apply();
        }
        if (listener != null) {
            listener.onSuccess(giuid);
        }
    }
}
