/*
 * A process-wide singleton wraps one private SharedPreferences file. getInstance builds it on the
 * first call from the application context, so the context passed in is not retained. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package com.belnofen.common_library.utils.qinui_uploader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings (weight unit, large-image uploads) kept in their own preferences file.
 */
public class SPUtils {

    private static final String PREFS_NAME = "uploader_sp";
    private static SPUtils instance;

    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        // getInstance is synchronized, so two threads making the first call cannot build two
        // instances.
        if (instance == null) {
            instance = new SPUtils(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
