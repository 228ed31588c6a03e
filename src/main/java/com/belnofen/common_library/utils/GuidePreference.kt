/*
 * Stores guide and tip flags in a private SharedPreferences file, keyed by the constants here. All
 * writes go through one lazily created Editor. Boolean reads default to true unless a default is
 * passed, so a guide counts as not yet shown until its flag is stored false.
 */
package com.belnofen.common_library.utils

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.app.AppBuild

@SuppressLint("CommitPrefEdits")
object GuidePreference {

    /**
     * 易孕中心 排卵检测总结指导
     */
    const val STATUS_TOPIC_GUIDE = "status_topic_guide"

    /**
     * 易孕中心 排卵检测结果指导日历 指导
     */
    const val PERIOD_CALENDAR_GUIDE = "period_calendar_guide"

    private const val PREFS_NAME = "GuidePreference"
    /**
     * Created on first access from AppBuild.getApplication(), so that call must already return the
     * application.
     */
    private val sharePreference by lazy {
        AppBuild.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    const val IS_SHOW_WEIGHT_CALENDER_GUIDE = "is_show_weight_calender_guide"

    //断食计划需求 记录体重提示
    const val IS_SHOW_FIRST__RECORD_WEIGHT = "is_show_first__record_weight"

    //设置经期结果引导
    const val IS_SETTING_PERIOD_SUMMARISE = "is_setting_period_summarise"

    /**
     * 小布饮食非跟练状态下首页顶部引导弹窗
     */
    const val IS_SHOW_FASTING_DAY_TOP_TIP = "is_show_fasting_day_top_tip"

    /**
     * 小布饮食非跟练状态下首页卡路里数字顶部tip
     */
    const val IS_SHOW_FASTING_DAY_CALORIES = "is_show_fasting_day_calories"

    /**
     * 小布饮食非跟练状态下首页运动tab显示if训练
     */
    const val IS_SHOW_FASTING_DAY_SPORT = "is_show_fasting_day_sport"

    /**
     * One Editor is shared by every setter and clearAll. Each put is applied right away with the
     * asynchronous apply.
     */
    private val edit by lazy { sharePreference?.edit() }

    fun setValue(key: String, value: String) {
        edit?.putString(key, value)?.apply()
    }

    fun setValue(key: String, value: Boolean) {
        edit?.putBoolean(key, value)?.apply()
    }

    fun getValue(key: String): String {
        return sharePreference?.getString(key, "") ?:
        return ""
    }

    fun getBooleanValue(key: String): Boolean {
        return sharePreference?.getBoolean(key, true) ?: true
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return sharePreference?.getBoolean(key, defaultValue) ?: defaultValue
    }

    fun clearAll() {
        // Uses commit, so the removal of every key in this file, guide flags included, is written
        // synchronously before returning.
        edit?.clear()?.commit()
    }

}
