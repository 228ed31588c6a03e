/*
 * Caches FastingDayInfo per date in a map that every instance shares, keyed by the date given to
 * the chainable setDate. setDate must be called before setCache or noCache, since both read the
 * date field to pick the entry.
 */
package com.veldatia.one.app.account.request.cache

import android.content.Context
import com.belnofen.common_library.model.other.FastingDayInfo
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetFastingDayCache : BHCache<FastingDayInfo> {

    private var date = ""

    fun setDate(date: String): GetFastingDayCache {
        this.date = date
        return this
    }

    override fun setCache(context: Context?, response: FastingDayInfo?) {
        cache[date] = response
    }

    override fun noCache(context: Context?, callback: IResponseCallback<FastingDayInfo>?): Boolean {
        if (isRequest("/api/v3/wisdom/diet_schemes/is_fasting", 30 * 60000L)) {
            return true
        } else {
            // A stored null counts as missing, so noCache returns true and nothing is sent to the
            // callback.
            val tempCache = cache[date]
            if (tempCache != null) {
                callback?.response(tempCache)
                return false
            }
        }

        return true
    }

    companion object {
        private val cache = LinkedHashMap<String, FastingDayInfo?>()
    }
}
