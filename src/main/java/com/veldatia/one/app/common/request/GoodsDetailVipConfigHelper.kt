/*
 * Loads the member configuration through the repository's reactive stream and forwards it to the
 * listener when the call succeeds.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.one.app.shop.entity.MemberConfig
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.one.app.common.request.callback.IGetGoodsDetailVipConfigListener
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.base.helper.BaseHelper

class GoodsDetailVipConfigHelper(activity: Activity) : BaseHelper(activity) {

    fun getGoodsDetailVipConfig(listener: IGetGoodsDetailVipConfigListener) {
        OneRepository.getMemberConfig()
                .subscribe(object : HttpSingleObserver<MemberConfig>() {
                    override fun onSuccess(t: MemberConfig) {
                        super.onSuccess(t)
                        // Only success reaches the listener; errors are left to
                        // HttpSingleObserver's own handling, and the caller is not told.
                        listener.getGoodsDetailVipConfig(t)
                    }
                })
    }
}
