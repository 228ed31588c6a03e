/*
 * Wraps the two greeting-card endpoints in one shared service. It switches each call from IO work
 * to UI delivery, so callers can subscribe and update views directly.
 */
package com.veldatia.one.app.home.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.home.entity.HomeScenesResponse
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable

object HomeRepository {
    /**
     * Created on first use, so no service is built until one of the card methods runs.
     */
    private val healthyService by lazy {
        BooheeApiServiceProviderV2.getApiService("healthy", HomeApi::class.java, true)
    }

    /**
     * 首页问候卡片接口
     */
    fun getHealthManageCards(): Observable<HomeScenesResponse> {
        return healthyService.getHealthManageCards().compose(IOtoUITransformer())
    }

    /**
     * 游客首页问候卡片接口
     */
    fun getVisitorHealthManageCards(): Observable<HomeScenesResponse> {
        return healthyService.getVisitorHealthManageCards().compose(IOtoUITransformer())
    }
}
