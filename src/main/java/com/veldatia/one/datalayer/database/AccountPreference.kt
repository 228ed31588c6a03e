/*
 * Keeps account flags and strings in one private SharedPreferences file, opened lazily from the
 * application object and written through a single editor that is created on first use and shared
 * by every setter. The UKey variants and lastGeneStatus add UserRepository.getUserKey() to the end
 * of the key, so each user key gets its own entry. Each write calls apply.
 */
package com.veldatia.one.datalayer.database

import android.annotation.SuppressLint
import android.app.Activity
import android.content.SharedPreferences
import com.veldatia.one.MyApplication

@SuppressLint("CommitPrefEdits")
object AccountPreference {

    private const val PREFS_NAME = "AccountPreference"
    const val IS_SHOW_NEW_USER_GUIDE = "is_show_new_user_guide_v7.6.0"
    const val IS_SHOW_HOME_GUIDE = "is_show_home_guide_v7.6.0"
    private const val HOME_GENE_STATUS = "home_gene_status"
    const val GENE_SUCCESS_SHOW = "gene_success"


    private val sharePreference by lazy {
        MyApplication.getMyApplication().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE)
    }

    /**
     * The same editor instance serves all writes, so each setter's put goes through it before
     * apply.
     */
    private val edit by lazy {
        sharePreference?.edit()
    }

    fun setValueAndUKey(key: String, value: Boolean) {
        setValue(key + UserRepository.getUserKey(), value)
    }

    fun getBooleanValueAndUKey(key: String, defaultValue: Boolean): Boolean {
        return getBooleanValue(key + UserRepository.getUserKey(), defaultValue = defaultValue)
    }

    fun setValue(key: String, value: String) {
        edit?.putString(key, value)?.apply()
    }

    fun setValue(key: String, value: Boolean) {
        edit?.putBoolean(key, value)?.apply()
    }

    fun getValue(key: String) = sharePreference?.getString(key, "") ?: ""

    /**
     * A missing key reads as true here, unlike the two-argument overload.
     */
    fun getBooleanValue(key: String) = sharePreference?.getBoolean(key, true) ?: true

    fun getBooleanValue(key: String, defaultValue: Boolean) = sharePreference?.getBoolean(key, defaultValue)
            ?: defaultValue

    /**
     * Returns an empty string until a status has been stored for the current user key.
     */
    var lastGeneStatus: String
        get() = getValue(HOME_GENE_STATUS + UserRepository.getUserKey())
        set(status) {
            setValue(HOME_GENE_STATUS + UserRepository.getUserKey(), status)
        }
}
