/*
 * Keeps the latest VipStatus in a companion field shared by all instances, and setCache writes it.
 * noCache returns false after giving that status to the callback, and true when isRequest reports
 * true for the vip_member path or the field is null.
 */
package com.veldatia.one.app.account.request.cache

import android.content.Context
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetVipRemainDaysCache : BHCache<VipStatus> {

    override fun setCache(context: Context?, response: VipStatus?) {
        vipStatus = response
    }

    override fun noCache(context: Context?, callback: IResponseCallback<VipStatus>?): Boolean {
        if (isRequest("/api/v1/vip_member", 10 * 1000L)) {
            return true
        } else {
            if (vipStatus != null) {
                callback?.response(vipStatus)
                return false
            }
        }
        return true
    }

    companion object {
        var vipStatus: VipStatus? = null
    }
}
