/*
 * Holds the last VIP status in a companion slot shared across instances; setCache writes it, and
 * noCache returns it to the callback with false, or returns true when isRequest fires or nothing
 * is stored.
 */
package com.veldatia.one.app.account.net.cache

import android.content.Context
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetUserStatusCache : BHCache<VipStatusV2> {

    override fun setCache(context: Context?, response: VipStatusV2?) {
        GetUserStatusCache.vipStatus = response
    }

    override fun noCache(context: Context?, callback: IResponseCallback<VipStatusV2>?): Boolean {
        // 10000 ms window for this path, checked before the stored value.
        if (isRequest("/api/v1/users/vip_status", 10000L)) {
            return true
        }
        val vipStatus = GetUserStatusCache.vipStatus
        if (vipStatus != null) {
            if (callback != null) callback.response(vipStatus)
            return false
        }
        return true
    }

    companion object {
        var vipStatus: VipStatusV2? = null
    }
}
