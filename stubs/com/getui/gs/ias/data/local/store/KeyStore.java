// Stand-in for the Getui GS SDK's KeyStore: keeps the exchanged transport key in SharedPreferences.
package com.getui.gs.ias.data.local.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gs.ias.core.CoreConfig;

public class KeyStore {

    private static KeyStore instance;
    private final SharedPreferences prefs;

    private KeyStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new KeyStore(context.getApplicationContext().getSharedPreferences("gs_key_store", Context.MODE_PRIVATE));
        }
    }

    public static synchronized KeyStore getInstance() {
        return instance;
    }

    /** Copies the stored key into CoreConfig. */
    public void load() {
        CoreConfig.keyExpireTime = prefs.getLong("expire", 0L);
        CoreConfig.aesKey = prefs.getString("aes", "");
        CoreConfig.sid = prefs.getString("sid", "");
        CoreConfig.etype = prefs.getString("etype", "");
    }

    public void saveKeyExpireTime(long time) {
        prefs.edit().putLong("expire", time).apply();
    }

    public void saveAesKey(String key) {
        prefs.edit().putString("aes", key).apply();
    }

    public void saveSid(String sid) {
        prefs.edit().putString("sid", sid).apply();
    }

    public void saveEtype(String etype) {
        prefs.edit().putString("etype", etype).apply();
    }
}
