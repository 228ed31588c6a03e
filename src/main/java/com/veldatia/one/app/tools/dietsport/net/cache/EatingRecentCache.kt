/*
 * Stores the recent-eating JSON response in a file cache under one fixed key, and replays any
 * cached copy to the callback when asked whether the cache is missing.
 */
package com.veldatia.one.app.tools.dietsport.net.cache

import android.content.Context
import com.veldatia.core.util.cache.FileCache
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import org.json.JSONObject

class EatingRecentCache : BHCache<JSONObject> {

    override fun setCache(mContext: Context?, response: JSONObject?) {
        FileCache.get(mContext).put("eatin_recent", response)
    }

    override fun noCache(context: Context?, callback: IResponseCallback<JSONObject>?): Boolean {
        FileCache.get(context).getAsJSONObject("eatin_recent")?.let {
            callback?.response(it)
            // Returns false once cached data has been delivered, and true when nothing is stored.
            return false
        }
        return true
    }

}
