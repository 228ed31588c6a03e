/*
 * Exposes the predicted-height update through an AccountApi service bound to the "healthy" key.
 * The service is built lazily on first use, and its stream is composed with IOtoUITransformer
 * typed to Unit.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.model.UpdatePredictHeightBody
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.AccountApi

object AccountRepository {
    private val healthyService: AccountApi by lazy { BooheeApiServiceProviderV2.getApiService("healthy", AccountApi::class.java, true) }

    fun updatePredictHeight(body: UpdatePredictHeightBody) =
        healthyService.updatePredictHeight(body).compose(IOtoUITransformer<Unit>())

}
