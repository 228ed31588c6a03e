/*
 * Stores the login token, an environment flag, cycle and duration lengths, and an evaluation flag
 * in one private preferences file named moon. A static reader and one shared editor are created
 * when the class loads.
 */
package com.veldatia.period.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.period.MoonHelper;

public class PrefUtils {

    public static final String PREFS_API_ENVIRONMENT = "prefs_api_environment";

    public static final String PREF_TOKEN = "pref_token";
    public static final String PREF_CYCLE = "pref_cycle";
    public static final String PREF_DURATION = "pref_duration";
    public static final String PREF_IS_EVALUATE = "pref_is_evaluate";

    /**
     * Opened at class load, so MoonHelper.getInstance() must already return a usable context
     * before any member here is first touched.
     */
    public static final SharedPreferences sp = MoonHelper.getInstance().getSharedPreferences("moon", Context.MODE_PRIVATE);
    /**
     * One editor is shared by every setter; each setter writes one key and commits synchronously,
     * returning whether that commit succeeded.
     */
    public static final SharedPreferences.Editor editor = sp.edit();

    public static String getToken() {
        return sp.getString(PREF_TOKEN, "");
    }

    public static boolean setToken(String token) {
        return editor.putString(PREF_TOKEN, token).commit();
    }

    public static boolean isQa() {
        return sp.getBoolean(PREFS_API_ENVIRONMENT, false);
    }

    public static boolean setIsQa(boolean env) {
        return editor.putBoolean(PREFS_API_ENVIRONMENT, env).commit();
    }

    public static boolean setCycle(int cycle) {

        return editor.putInt(PREF_CYCLE, cycle).commit();
    }

    public static boolean setDuration(int duration) {

        return editor.putInt(PREF_DURATION, duration).commit();
    }

    public static int getCycle() {
        // Falls back to 28 when no cycle has been saved; getDuration below falls back to 5 in the
        // same way.
        return sp.getInt(PREF_CYCLE, 28);
    }

    public static int getDuration() {
        return sp.getInt(PREF_DURATION, 5);
    }

    public static boolean isEvaluate() {
        return sp.getBoolean(PREF_IS_EVALUATE, false);
    }

    public static boolean setIsEvaluate(boolean env) {
        return editor.putBoolean(PREF_IS_EVALUATE, env).commit();
    }

    public static void remove(String key) {
        editor.remove(key).commit();
    }

    /**
     * Queues all five known keys for removal and writes them in a single commit, leaving any other
     * keys in the file untouched.
     */
    public static void clearAll() {
        editor.remove(PREF_TOKEN);
        editor.remove(PREF_CYCLE);
        editor.remove(PREF_DURATION);
        editor.remove(PREF_IS_EVALUATE);
        editor.remove(PREFS_API_ENVIRONMENT);
        editor.commit();
    }
}
