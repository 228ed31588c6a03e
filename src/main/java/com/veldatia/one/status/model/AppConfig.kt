/*
 * Process-wide key-value store: one instance, created on first access through instance, holds a
 * map that put fills, getNoDelete reads without removing entries, and delete clears.
 */
package com.veldatia.one.status.model

import java.util.HashMap

class AppConfig {
    private object Holder {
        val APP_CONFIG = AppConfig()
    }

    private val mParams: HashMap<Any, Any?> = HashMap()

    fun put(key: Any, value: Any?) {
        mParams[key] = value
    }

    /**
     * key不存在时返回空字符串
     */
    fun getNoDelete(key: Any): Any? {
        // containsKey separates a stored null, returned as null, from a missing key, returned as
        // an empty string.
        return if (mParams.containsKey(key)) {
            mParams[key]
        } else ""
    }

    fun delete(key: Any) {
        if (mParams.containsKey(key)) {
            mParams.remove(key)
        }
    }

    companion object {
        val instance: AppConfig
            get() = Holder.APP_CONFIG
    }
}
