/*
 * Stores per-order values in one private SharedPreferences file opened from the application
 * context. Each order key is a fixed prefix plus the order id. For example, order "A1" stores its
 * goods type under "goods_type_A1". The static helpers reach the single instance through the
 * application object, and reads give "" when nothing is stored.
 */
package com.veldatia.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldatia.core.app.AppBuild;

/**
 * The "one" preferences: plain string values, and per order the goods type and the page shown
 * after a successful payment.
 */
public class OnePreferenceUtil {

    private static final String PREFS_NAME = "one_preference";
    private static final String KEY_GOODS_TYPE = "goods_type_";
    private static final String KEY_GOODS_PAY_SUCCESS_URL = "goods_pay_success_url_";
    private static OnePreferenceUtil sInstance;

    private final SharedPreferences mPreferences;

    /**
     * The application context is used, so the singleton holds no activity.
     */
    private OnePreferenceUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized so that concurrent first calls create just one instance. Later
     * calls ignore the context passed in.
     */
    public static synchronized OnePreferenceUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OnePreferenceUtil(context);
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so the value can be
        // read back immediately.
        mPreferences.edit().putString(key, value).apply();
    }

    public static String getGoodsType(String orderId) {
        return getInstance(AppBuild.getApplication()).getString(KEY_GOODS_TYPE + orderId, "");
    }

    public static void setGoodsType(String orderId, String goodsType) {
        getInstance(AppBuild.getApplication()).putString(KEY_GOODS_TYPE + orderId, goodsType);
    }

    public static String getGoodsPaySuccessUrl(String orderId) {
        return getInstance(AppBuild.getApplication()).getString(KEY_GOODS_PAY_SUCCESS_URL + orderId, "");
    }

    public static void setGoodsPaySuccessUrl(String orderId, String url) {
        getInstance(AppBuild.getApplication()).putString(KEY_GOODS_PAY_SUCCESS_URL + orderId, url);
    }
}
