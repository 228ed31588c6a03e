/*
 * Lazily builds the DiningApi service and exposes its single call as an Observable composed with
 * IOtoUITransformer.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable

object DiningRepository {

    /**
     * Built on first use through getApiServiceV2, not the getApiService that DietPackageRepository
     * uses.
     */
    private val apiService: DiningApi by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2("dining", DiningApi::class.java, true)
    }

    fun getFoodShowWithLight(code: String, map: HashMap<String, Any>): Observable<String> {
        return apiService.getFoodShowWithLight(code, map)
            .compose(IOtoUITransformer())
    }


}
