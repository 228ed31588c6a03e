/*
 * Posts a raw RequestBody to the "bingo" CommonBingoApi for a video check and returns the String
 * result composed with IOtoUITransformer.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.CommonBingoApi
import io.reactivex.Observable
import okhttp3.RequestBody

object CommonBingoRepository {

    private val apiService: CommonBingoApi by lazy {
        // Built with getApiServiceV2, unlike BingoRepository, which uses getApiService for the
        // same key and interface.
        BooheeApiServiceProviderV2.getApiServiceV2(
            "bingo",
            CommonBingoApi::class.java,
            true
        )
    }

    fun postVideoCheck(body: RequestBody): Observable<String> = apiService.postVideoCheck(body).compose(IOtoUITransformer())
}
