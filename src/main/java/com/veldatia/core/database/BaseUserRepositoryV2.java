package com.veldatia.core.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.core.app.AppBuild;

/**
 * Preferences for flags kept apart from the user's own data (UserRepositoryV2).
 */
public class BaseUserRepositoryV2 {

    public static final String PREFS_NAME = "user_preference_v2";

    public static SharedPreferences getSharedPreferences() {
        return AppBuild.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
