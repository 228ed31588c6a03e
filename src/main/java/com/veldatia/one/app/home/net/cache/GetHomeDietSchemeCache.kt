/*
 * Throttles the home diet scheme request to one call per 20 seconds for its URL. It keeps no
 * response, because setCache does nothing.
 */
package com.veldatia.one.app.home.net.cache

import android.content.Context
import com.veldatia.one.app.home.entity.HomeDietSchemeResponse
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetHomeDietSchemeCache : BHCache<HomeDietSchemeResponse> {
    /**
     * Returns true when isRequest allows the URL within the 20000 ms window. Otherwise it answers
     * the callback with null and returns false.
     */
    override fun noCache(context: Context?, callback: IResponseCallback<HomeDietSchemeResponse>?): Boolean {
        //20秒间隔
        if (isRequest(bhRequestUrl, 20000L)) {
            return true
        }
        callback?.response(null)
        return false
    }

    override fun setCache(context: Context?, response: HomeDietSchemeResponse?) {
    }

    private val bhRequestUrl: String
        get() = "/api/v3/diet_scheme/home_diet_scheme"
}
