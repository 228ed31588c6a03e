/*
 * Caches fasting-day answers per date in a map shared by all instances. setDate must run before
 * noCache or setCache, because both use that date as the key; noCache returns false after handing
 * a stored entry to the callback, otherwise true.
 */
package com.veldatia.one.app.account.net.cache

import android.content.Context
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetFastingDayCache : BHCache<FastingDayInfo> {
    private var date: String = ""

    fun setDate(date: String): GetFastingDayCache {
        this.date = date
        return this
    }

    override fun noCache(context: Context?, callback: IResponseCallback<FastingDayInfo>?): Boolean {
        // The window is 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
        if (isRequest("/api/v3/wisdom/diet_schemes/is_fasting", 30 * 60 * 1000L)) {
            return true
        }
        val info = cache[date]
        if (info != null) {
            if (callback != null) callback.response(info)
            return false
        }
        return true
    }

    override fun setCache(context: Context?, response: FastingDayInfo?) {
        @Suppress("UNCHECKED_CAST")
        (cache as MutableMap<String, FastingDayInfo?>)[date] = response
    }

    companion object {
        /**
         * Entries are only added or overwritten, never removed here.
         */
        private var cache = LinkedHashMap<String, FastingDayInfo>()
    }
}
