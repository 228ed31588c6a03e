package com.veldatia.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.core.database.BaseUserRepository;

/**
 * The signed-in user's preferences as the older screens read them: the same file and the same
 * "token" and "user_key" keys that BaseUserRepository reads.
 */
public class UserPreference {

    private final SharedPreferences mPrefs;

    private UserPreference(Context context) {
        mPrefs = context.getApplicationContext()
                .getSharedPreferences(BaseUserRepository.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserPreference getInstance(Context context) {
        return new UserPreference(context);
    }

    public static String getToken(Context context) {
        return getInstance(context).getString(BaseUserRepository.KEY_TOKEN);
    }

    public static String getUserKey(Context context) {
        return getInstance(context).getString(BaseUserRepository.KEY_USER_KEY);
    }

    /**
     * null when the key is not set.
     */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        mPrefs.edit().putFloat(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
