// Stand-in for the Getui GS SDK's GsManager: init loads the stored transport key into CoreConfig; nothing is sent anywhere.
package com.getui.gs.sdk;

import android.content.Context;

import com.getui.gs.ias.data.local.store.KeyStore;

public class GsManager {

    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        KeyStore.init(context);
        KeyStore.getInstance().load();
    }
}
