/*
 * Provides the A/B test lookup and checkVipFlowerPop from a CommonBingoApi service created lazily
 * for the "bingo" key, with each result composed with IOtoUITransformer.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.model.FlowerPopResp
import com.belnofen.common_library.model.account.ABTest
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.CommonBingoApi
import io.reactivex.Observable
import io.reactivex.Single

object BingoRepository {

    private val apiService: CommonBingoApi by lazy { BooheeApiServiceProviderV2.getApiService("bingo", CommonBingoApi::class.java, true) }

    /**
     * Returns a Single rather than an Observable, so it delivers exactly one ABTest or an error.
     */
    fun getABTest(): Single<ABTest> = apiService.getABTest().compose(IOtoUITransformer())

    fun checkVipFlowerPop(): Observable<FlowerPopResp> =
        apiService.checkVipFlowerPop().compose(IOtoUITransformer())


}
