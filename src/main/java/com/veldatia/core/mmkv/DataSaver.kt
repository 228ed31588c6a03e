package com.veldatia.core.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.veldatia.core.app.AppBuild

/**
 * Small key-value store for app-wide switches and flags (keys in DataSaveConstant). Values are
 * kept in the "data_saver" preferences; the ...WithUserKey forms keep one value per user by
 * appending the user key to the key.
 */
object DataSaver {

    private const val PREFS_NAME = "data_saver"

    private fun prefs(): SharedPreferences =
        AppBuild.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs().getBoolean(key, defaultValue)

    @JvmStatic
    fun saveString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = prefs().getString(key, defaultValue)

    @JvmStatic
    fun saveBooleanWithUserKey(userKey: String?, key: String, value: Boolean) {
        saveBoolean(key + userKey, value)
    }

    @JvmStatic
    fun getBooleanWithUserKey(userKey: String?, key: String, defaultValue: Boolean): Boolean =
        getBoolean(key + userKey, defaultValue)
}
