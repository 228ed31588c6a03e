/*
 * Keeps int and string values for the baby module in one private preferences file, reached through
 * a single lazily built instance. getInstance uses a volatile field with a second check inside the
 * lock, so concurrent first calls build one object. Writes use apply, so they return before the
 * disk write.
 */
package com.belnofen.baby_library.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The baby module's own preferences file.
 */
class BabySpUtil private constructor(context: Context) {

    /**
     * The application context is kept rather than the caller's, so the singleton holds no activity
     * alive.
     */
    private val preferences: SharedPreferences =
            context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "baby_library"

        @Volatile
        private var instance: BabySpUtil? = null

        fun getInstance(context: Context): BabySpUtil {
            return instance ?: synchronized(this) {
                // A thread that waited on the lock finds the instance another thread built; the
                // context passed to later calls is ignored.
                instance ?: BabySpUtil(context).also { instance = it }
            }
        }
    }

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /**
     * The elvis maps a null from getString back to defaultValue, so callers always get a non-null
     * string.
     */
    fun getString(key: String, defaultValue: String): String =
            preferences.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
