package com.veldatia.core.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.core.app.AppBuild;

/**
 * The signed-in user's preferences. Subclasses keep their own keys here; the token and the user
 * key are written by UserRepository.setToken/setUserKey under "token" and "user_key".
 */
public class BaseUserRepository {

    public static final String PREFS_NAME = "user_preference";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_KEY = "user_key";

    public static SharedPreferences getSharedPreferences() {
        return AppBuild.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when no user is signed in.
     */
    public static String getToken() {
        return getSharedPreferences().getString(KEY_TOKEN, "");
    }

    /**
     * "" when no user is signed in.
     */
    public static String getUserKey() {
        return getSharedPreferences().getString(KEY_USER_KEY, "");
    }
}
