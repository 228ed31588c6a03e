/*
 * Keeps a process-wide key-value map behind one lazily created singleton; getNoDelete reads an
 * entry without removing it, and delete removes it.
 */
package com.veldatia.core.util

import java.util.HashMap

class AppConfig {


    private val mParams = HashMap<Any, Any?>()

    private object Holder {
        val APP_CONFIG = AppConfig()
    }

    fun put(key: Any, value: Any?) {
        mParams[key] = value
    }

    /**
     * A missing key yields an empty string, while a key stored with null yields null.
     */
    fun getNoDelete(key: Any): Any? {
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

        @get:JvmName("instance")
        val instance: AppConfig
            get() = Holder.APP_CONFIG

        fun getInstance(): AppConfig = Holder.APP_CONFIG
    }
}
