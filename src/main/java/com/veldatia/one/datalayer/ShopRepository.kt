/*
 * Clears shop notifications through a ShopApiService built lazily for the "status" key. Each call
 * is composed with IOtoUITransformer typed as Any and returns a Completable, so callers learn only
 * whether it succeeded or failed.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.ShopApiService
import com.belnofen.common_library.model.account.NotificationsClearBody
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable

object ShopRepository {
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "status",
            ShopApiService::class.java,
            true
        )
    }

    fun notificationsClear(body: NotificationsClearBody): Completable {
        return apiService.notificationsClear(body).compose(IOtoUITransformer<Any>())
    }

    /**
     * Clears one notification by its id, while notificationsClear sends a whole
     * NotificationsClearBody.
     */
    fun clearNotification(id: Int): Completable {
        return apiService.clearNotification(id).compose(IOtoUITransformer<Any>())
    }
}
