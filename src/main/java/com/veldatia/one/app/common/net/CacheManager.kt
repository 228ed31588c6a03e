/*
 * Stores any object as a JSON string in the user shared preferences under a key, and reads it back
 * into a given class.
 */
package com.veldatia.one.app.common.net

import com.veldatia.core.database.BaseUserRepository
import com.veldatia.one.utils.FastJsonUtils

class CacheManager {

    companion object {
        @JvmStatic
        fun <T> save(key: String, data: T) {
            // Nothing is written when the preferences are null, and apply() writes in the
            // background.
            BaseUserRepository.getSharedPreferences()?.edit()?.putString(key, FastJsonUtils.toJson(data))?.apply()
        }

        @JvmStatic
        fun <T> getData(key: String, clazz: Class<T>): T? {
            // A parse exception is caught and turned into null.
            return try {
                FastJsonUtils.fromJson(BaseUserRepository.getSharedPreferences().getString(key, ""), clazz)
            } catch (e: Exception) {
                null
            }

        }
    }
}
