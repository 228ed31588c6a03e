/*
 * Holds the latest VipStatusV2 in a companion field shared by all instances, and setCache replaces
 * it. noCache delivers the stored value and returns false, unless isRequest reports true for the
 * vip_status path or no value is stored; in those cases it returns true without calling back.
 */
package com.veldatia.one.app.account.request.cache

import android.content.Context
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetUserStatusCache : BHCache<VipStatusV2> {

    override fun setCache(context: Context?, response: VipStatusV2?) {
        vipStatus = response
    }

    override fun noCache(context: Context?, callback: IResponseCallback<VipStatusV2>?): Boolean {
        if (isRequest("/api/v1/users/vip_status", 10 * 1000L)) {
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
        var vipStatus: VipStatusV2? = null
    }
}
