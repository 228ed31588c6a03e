/*
 * Saves the recent-eating JSON response to a file cache and reads it back to serve it before a
 * request. Both methods use the same key, so a later noCache reads what setCache last wrote.
 */
package com.veldatia.one.app.food.cache

import android.content.Context
import com.veldatia.core.util.cache.FileCache
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import org.json.JSONObject

class EatingRecentCache : BHCache<JSONObject> {
    override fun setCache(context: Context?, response: JSONObject?) {
        FileCache.get(context).put("eatin_recent", response)
    }

    /**
     * Returns false after passing the cached object to the callback. Returns true when nothing is
     * stored under the key, so true means the cache is missing.
     */
    override fun noCache(context: Context?, callback: IResponseCallback<JSONObject>?): Boolean {
        FileCache.get(context).getAsJSONObject("eatin_recent")?.let {
            callback?.response(it)
            return false
        }

        return true
    }
}
