/*
 * Keeps two date strings in a private SharedPreferences file, each under its own key. Every
 * accessor fetches the file again through the application object, so the application must already
 * be set up before any call. Writes go through apply, which updates the in-memory copy at once and
 * writes to disk in the background, so a read right after a set already sees the new string.
 */
package com.veldatia.period.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.core.app.AppBuild;

/**
 * When the period record page's advert was last shown and last closed, as the date strings
 * MoonAdvertManager writes; "" when never.
 */
public class MoonAdvertPreference {

    private static final String PERIOD_RECORD_SHOW = "period_record_advert_show_date";
    private static final String PERIOD_CLOSE = "period_advert_close_date";

    private static SharedPreferences sp() {
        return AppBuild.getApplication().getSharedPreferences("moonAdvertPreference", Context.MODE_PRIVATE);
    }

    public static String getPeriodRecordAdvertShowDate() {
        return sp().getString(PERIOD_RECORD_SHOW, "");
    }

    public static void setPeriodRecordAdvertShowDate(String date) {
        sp().edit().putString(PERIOD_RECORD_SHOW, date).apply();
    }

    public static String getPeriodAdvertCloseDate() {
        return sp().getString(PERIOD_CLOSE, "");
    }

    public static void setPeriodAdvertAdvertCloseDate(String date) {
        sp().edit().putString(PERIOD_CLOSE, date).apply();
    }
}
