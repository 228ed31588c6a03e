/*
 * Same pattern as GetUserStatusCache but for VipStatus from the VIP member path: setCache
 * overwrites the shared slot, null included, and noCache serves it unless isRequest fires first.
 */
package com.veldatia.one.app.account.net.cache

import android.content.Context
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetVipRemainDaysCache : BHCache<VipStatus> {

    override fun setCache(context: Context?, response: VipStatus?) {
        GetVipRemainDaysCache.vipStatus = response
    }

    override fun noCache(context: Context?, callback: IResponseCallback<VipStatus>?): Boolean {
        if (isRequest("/api/v1/vip_member", 10000L)) {
            return true
        }
        val vipStatus = GetVipRemainDaysCache.vipStatus
        if (vipStatus != null) {
            if (callback != null) callback.response(vipStatus)
            return false
        }
        return true
    }

    companion object {
        /**
         * A null here makes the next noCache return true.
         */
        var vipStatus: VipStatus? = null
    }
}
