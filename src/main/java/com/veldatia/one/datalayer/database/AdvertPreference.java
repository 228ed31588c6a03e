/*
 * Stores the last show and close dates of several in-app adverts as plain strings in the
 * advertPreference shared preferences file. Each accessor builds a fresh SPUtil over the
 * application context and reads or writes one key, so the class itself holds no state. The private
 * constructor throws, so the class is used only through its static methods.
 */
package com.veldatia.one.datalayer.database;

import com.veldatia.one.MyApplication;
import com.veldatia.one.utils.SPUtil;

/**
 * When each in-app advert was last shown and last closed, as the date strings AdvertManager
 * writes; "" when never.
 */
public class AdvertPreference {

    /**
     * Every key lives in this one file, so renaming it would leave all stored dates behind.
     */
    private static final String SP_NAME = "advertPreference";
    private static final String SPORT_VIDEO_SHOW = "sport_video_advert_show_date";
    private static final String SPORT_VIDEO_CLOSE = "sport_video_advert_close_date";
    /**
     * The food record advert has a show key but no close key.
     */
    private static final String FOOD_RECORD_SHOW = "food_record_advert_show_date";
    private static final String ESTIMATE_FOOD_SHOW = "estimate_food_advert_show_date";
    private static final String ESTIMATE_FOOD_CLOSE = "estimate_food_advert_close_date";
    /**
     * WEIGHT_RECORD_SHOW and RECORD_WEIGHT_SHOW are separate keys, each with its own getter and
     * setter, so writing one leaves the other unchanged.
     */
    private static final String WEIGHT_RECORD_SHOW = "weight_record_advert_show_date";
    private static final String WEIGHT_RECORD_CLOSE = "weight_record_advert_close_date";
    private static final String RECORD_WEIGHT_SHOW = "record_weight_advert_show_date";

    private AdvertPreference() {
        // Throws if called, even through reflection, so no instance can exist.
        throw new AssertionError();
    }

    /**
     * A new SPUtil on each call means no handle is cached; every read and write goes through the
     * application context.
     */
    private static SPUtil sp() {
        return new SPUtil(MyApplication.getContext(), SP_NAME);
    }

    public static String getLatestSportVideoAdvertShowDate() {
        return sp().getString(SPORT_VIDEO_SHOW, "");
    }

    public static void setLatestSportVideoAdvertShowDate(String date) {
        // Overwrites the previous value, storing the string exactly as given without parsing it.
        sp().putString(SPORT_VIDEO_SHOW, date);
    }

    public static String getLatestSportVideoAdvertCloseDate() {
        return sp().getString(SPORT_VIDEO_CLOSE, "");
    }

    public static void setLatestSportVideoAdvertCloseDate(String date) {
        sp().putString(SPORT_VIDEO_CLOSE, date);
    }

    public static String getLatestFoodRecordAdvertShowDate() {
        return sp().getString(FOOD_RECORD_SHOW, "");
    }

    public static void setLatestFoodRecordAdvertShowDate(String date) {
        sp().putString(FOOD_RECORD_SHOW, date);
    }

    public static String getLatestEstimateFoodAdvertShowDate() {
        return sp().getString(ESTIMATE_FOOD_SHOW, "");
    }

    public static void setLatestEstimateFoodAdvertShowDate(String date) {
        sp().putString(ESTIMATE_FOOD_SHOW, date);
    }

    public static String getLatestEstimateFoodAdvertCloseDate() {
        return sp().getString(ESTIMATE_FOOD_CLOSE, "");
    }

    public static void setLatestEstimateFoodAdvertCloseDate(String date) {
        sp().putString(ESTIMATE_FOOD_CLOSE, date);
    }

    public static String getWeightRecordAdvertShowDate() {
        return sp().getString(WEIGHT_RECORD_SHOW, "");
    }

    public static void setWeightRecordAdvertShowDate(String date) {
        sp().putString(WEIGHT_RECORD_SHOW, date);
    }

    /**
     * Close date of the weight record advert, the one setWeightRecordAdvertCloseDate writes.
     */
    public static String getWeightAdvertCloseDate() {
        return sp().getString(WEIGHT_RECORD_CLOSE, "");
    }

    public static void setWeightRecordAdvertCloseDate(String date) {
        sp().putString(WEIGHT_RECORD_CLOSE, date);
    }

    public static String getRecordWeightAdvertShowDate() {
        return sp().getString(RECORD_WEIGHT_SHOW, "");
    }

    public static void setRecordWeightAdvertShowDate(String date) {
        sp().putString(RECORD_WEIGHT_SHOW, date);
    }
}
