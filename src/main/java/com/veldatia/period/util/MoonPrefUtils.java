/*
 * Stores the login token, API environment flag, cycle and duration lengths, evaluate flag and
 * first-home-page flag in a private preferences file named moon. Every setter goes through one
 * shared editor and commits synchronously, returning whether the write succeeded. Getters supply
 * defaults when nothing has been stored yet.
 */
package com.veldatia.period.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.period.MoonHelper;

public class MoonPrefUtils {
    /**
     * Built during class loading, so MoonHelper.getInstance() must already return the application
     * the first time this class is used.
     */
    public static final SharedPreferences sp = MoonHelper.getInstance().getSharedPreferences("moon", Context
            .MODE_PRIVATE);
    /**
     * Shared by every setter, so any edit still pending on it is committed along with the next
     * setter's value.
     */
    public static final SharedPreferences.Editor editor = sp.edit();

    public static final String PREF_TOKEN = "pref_token";
    public static final String PREFS_API_ENVIRONMENT = "prefs_api_environment";
    public static final String PREF_CYCLE = "pref_cycle";
    public static final String PREF_DURATION = "pref_duration";
    public static final String PREF_IS_EVALUATE = "pref_is_evaluate";
    public static final String PREF_FIRST_HOME_PAGE = "pref_first_home_page";

    public static String getToken() {
        return sp.getString(PREF_TOKEN, "");
    }

    public static boolean setToken(String token) {
        return editor.putString(PREF_TOKEN, token).commit();
    }

    public static boolean isQa() {
        return sp.getBoolean(PREFS_API_ENVIRONMENT, false);
    }

    public static boolean setIsQa(boolean isQa) {
        return editor.putBoolean(PREFS_API_ENVIRONMENT, isQa).commit();
    }

    public static boolean setCycle(int cycle) {
        return editor.putInt(PREF_CYCLE, cycle).commit();
    }

    public static boolean setDuration(int duration) {
        return editor.putInt(PREF_DURATION, duration).commit();
    }

    /**
     * Defaults of 28 and 5 apply until setCycle or setDuration stores a value.
     */
    public static int getCycle() {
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

    /**
     * Defaults to true until setIsFirstHomePage writes false.
     */
    public static boolean isFirstHomePage() {
        return sp.getBoolean(PREF_FIRST_HOME_PAGE, true);
    }

    public static boolean setIsFirstHomePage(boolean env) {
        return editor.putBoolean(PREF_FIRST_HOME_PAGE, env).commit();
    }

    public static void remove(String tag) {
        editor.remove(tag).commit();
    }

    /**
     * Queues all six removals on the shared editor and commits them together, so the file is
     * written once.
     */
    public static void clearAll() {
        editor.remove(PREF_TOKEN);
        editor.remove(PREF_CYCLE);
        editor.remove(PREF_DURATION);
        editor.remove(PREF_IS_EVALUATE);
        editor.remove(PREFS_API_ENVIRONMENT);
        editor.remove(PREF_FIRST_HOME_PAGE);
        editor.commit();
    }
}
