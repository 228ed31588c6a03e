/*
 * Cache gate for the home diet scheme request; setCache keeps nothing, so no response is stored
 * here.
 */
package com.veldatia.one.app.home.requeest.cache

import android.content.Context
import com.veldatia.one.app.home.model.HomeDietSchemeResponse
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetHomeDietSchemeCache : BHCache<HomeDietSchemeResponse> {
    override fun noCache(
        context: Context?,
        callback: IResponseCallback<HomeDietSchemeResponse>?
    ): Boolean {
        // Returns true when isRequest accepts this path for the 20 * 1000L window; otherwise the
        // callback gets null and false is returned.
        if (isRequest("/api/v3/diet_scheme/home_diet_scheme", 20 * 1000L)) {
            return true
        }
        callback?.response(null)
        return false
    }

    override fun setCache(context: Context?, response: HomeDietSchemeResponse?) {
    }
}
