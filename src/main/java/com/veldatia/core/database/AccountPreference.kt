/*
 * Stores account-related flags and settings in a private SharedPreferences file, with helpers that
 * suffix keys with the current user's key so each user gets separate entries. The preferences
 * object and a single editor are created lazily on first use and shared by all setters, and every
 * setter writes through that editor and then applies. When the application is not available,
 * writes are skipped and reads return fallback values.
 */
package com.veldatia.core.database

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.veldatia.core.app.AppBuild

@SuppressLint("CommitPrefEdits")
object AccountPreference {

    private const val PREFS_NAME = "AccountPreference"
    const val IS_SHOW_NEW_USER_GUIDE = "is_show_new_user_guide_v7.6.0"

    const val IS_SETTING_PERIOD_SUMMARISE = "is_setting_period_summarise"
    const val APP_PRIVACY_AGREEMENT_VERSION = "app_privacy_agreement_version"
    const val USER_RECORD_FAT = "user_record_fat"

    const val IS_SHOW_HOME_GUIDE = "is_show_home_guide_v7.7.1"

    //宝宝
    const val BABY_HOME_GUIDE = "baby_home_guide"
    const val GROWTH_RECORD_EMPTY_GUIDE = "growth_record_empty_guide"
    const val FEED_RECORD_TIP = "feed_record_tip"
    const val ENERGY_RECORD_GUIDE = "energy_record_guide"

    //绑定Bheasy2021
    const val IS_BIND_BHEASY2021 = "is_bind_bheasy2021"

    //用户协议
    const val IS_AGREE_PROTOCOL = "is_agree_protocol"
    const val IS_GUIDE_SKIP = "is_guide_skip"

    const val DIET_PROVIDER = "diet_provider"
    const val BABY_PROFILE_TIP = "baby_profile_tip"

    //萤光闹钟介绍页
    const val SLEEP_FIREFLY_GUIDE = "sleep_firefly_guide"

    //经期查看月历保存到相册功能操作引导
    const val PERIOD_CALENDAR_GUIDE = "period_calendar_guide"

    //闹钟铃声
    const val ALARM_MUSIC_NAME = "alarm_music_name"
    const val ALARM_MUSIC_URL = "alarm_music_url"

    /**
     * lazy runs once, so if AppBuild.getApplication() returns null on first access, that null is
     * kept for the life of the process.
     */
    val sharePreference: SharedPreferences? by lazy {
        AppBuild.getApplication()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * One editor is reused by every setter; apply() updates memory at once and writes to disk
     * later, so a read right after a set sees the new value.
     */
    private val edit: SharedPreferences.Editor? by lazy { sharePreference?.edit() }

    fun setValueAndUKey(key: String, value: Boolean) {
        // The per-user key is the base key followed by the user key, e.g. is_agree_protocol with
        // user key 42 becomes is_agree_protocol42.
        val value1 = key + BaseUserRepository.getUserKey()
        setValue(value1, value)
    }

    fun setValueAndUKey(key: String, value: String) {
        setValue("$key${BaseUserRepository.getUserKey()}", value)
    }

    fun setValueAndUKey(key: String, value: Int) {
        setValue("$key${BaseUserRepository.getUserKey()}", value)
    }

    fun getBooleanValueAndUKey(key: String, default: Boolean): Boolean =
        getBooleanValue("$key${BaseUserRepository.getUserKey()}", default)

    fun setBooleanValueAndUKey(key: String, value: Boolean) {
        setValue("$key${BaseUserRepository.getUserKey()}", value)
    }

    fun setValue(key: String, value: String) {
        edit?.putString(key, value)?.apply()
    }

    fun setValue(key: String, value: Int) {
        edit?.putInt(key, value)?.apply()
    }

    fun setValue(key: String, value: Float) {
        edit?.putFloat(key, value)?.apply()
    }

    fun setValue(key: String, value: Boolean) {
        edit?.putBoolean(key, value)?.apply()
    }

    fun getValue(key: String): String = sharePreference?.getString(key, "") ?: ""

    fun getValue(key: String, default: String): String =
        sharePreference?.getString(key, default) ?: ""

    /**
     * A missing key reads as true.
     */
    fun getBooleanValue(key: String): Boolean = sharePreference?.getBoolean(key, true) ?: true

    fun getFloatValue(key: String, default: Float): Float =
        sharePreference?.getFloat(key, default) ?: 0f

    fun getBooleanValue(key: String, default: Boolean): Boolean =
        sharePreference?.getBoolean(key, default) ?: default

}
