package com.veldatia.one.datalayer.database

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.veldatia.one.MyApplication

/**
 *
 * record the status of dialogs which should only show once
 */
@SuppressLint("CommitPrefEdits")
object GuidePreference {

    private const val PREFS_NAME = "GuidePreference"

    /**
     * status topic guide
     */
    const val STATUS_TOPIC_GUIDE = "status_topic_guide"

    /**
     * is show weight calendar guide
     */
    const val IS_SHOW_WEIGHT_CALENDER_GUIDE = "is_show_weight_calender_guide"
    /**
     * period calendar guide
     */
    const val PERIOD_CALENDAR_GUIDE = "period_calendar_guide"
    const val IS_SETTING_PERIOD_SUMMARISE = "is_setting_period_summarise"
    /**
     * is show fasting day food calories guide
     */
    const val IS_SHOW_FASTING_DAY_CALORIES = "is_show_fasting_day_calories"
    /**
     * is show fasting day sport guide
     */
    const val IS_SHOW_FASTING_DAY_SPORT = "is_show_fasting_day_sport"
    /**
     * is show fasting day top tip
     */
    const val IS_SHOW_FASTING_DAY_TOP_TIP = "is_show_fasting_day_top_tip"

    /**
     * is show first record weight dialog
     */
    const val IS_SHOW_FIRST__RECORD_WEIGHT = "is_show_first__record_weight"

    /**
     * Created on first access from the application context, in private mode.
     */
    private val sharePreference: SharedPreferences? by lazy {
        MyApplication.getMyApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * One Editor is created lazily and shared by every write; each setter applies right after its
     * put.
     */
    private val edit: SharedPreferences.Editor? by lazy { sharePreference?.edit() }

    fun setValue(key: String, value: String) {
        edit?.putString(key, value)?.apply()
    }

    fun setValue(key: String, value: Boolean) {
        edit?.putBoolean(key, value)?.apply()
    }

    fun getValue(key: String): String {
        // A missing key, or a null preference store, gives an empty string.
        return sharePreference?.getString(key, "").orEmpty()
    }

    fun getBooleanValue(key: String): Boolean {
        // A key never written reads as true, so each guide counts as unshown until it is stored as
        // false.
        return sharePreference?.getBoolean(key, true) ?: true
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return sharePreference?.getBoolean(key, defaultValue) ?: defaultValue
    }

    fun clearAll() {
        // Uses commit, so clearing runs synchronously, unlike the setters, which use apply.
        edit?.clear()?.commit()
    }
}
