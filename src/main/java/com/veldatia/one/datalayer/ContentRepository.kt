/*
 * Gives Rx access to the service obtained under the "bingo" key, returning Observable or
 * Completable results. Every method forwards to the matching call on one lazily created service
 * and composes the result with IOtoUITransformer.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.ContentApiService
import com.veldatia.one.model.home.HomeCardItemV2
import com.belnofen.common_library.model.other.DietPlanV2
import com.belnofen.common_library.model.other.ResetDietPlan
import com.belnofen.common_library.model.other.SubDiscover
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.RequestBody

object ContentRepository {

    private val apiService: ContentApiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "bingo",
            ContentApiService::class.java, true
        )
    }

    fun homeHealthListV2(): Observable<HomeCardItemV2> {
        return apiService.getHomeHealthList().compose(IOtoUITransformer())
    }

    /**
     * The request body is sent as given; it is neither built nor validated here, so the caller
     * owns its content and encoding.
     */
    fun saveHomeHealthList(body: RequestBody): Observable<HomeCardItemV2> {
        return apiService.saveHomeHealthList(body).compose(IOtoUITransformer())
    }

    fun getDietPlan(): Observable<DietPlanV2> {
        return apiService.getDietPlan().compose(IOtoUITransformer())
    }

    fun getSubDiscover(): Observable<SubDiscover> {
        return apiService.getSubDiscover().compose(IOtoUITransformer())
    }

    fun refreshDietPlan(date: String): Observable<ResetDietPlan> {
        return apiService.refreshDietPlan(date).compose(IOtoUITransformer())
    }

    /**
     * Unit is given explicitly because Completable.compose has no element type to infer it from.
     */
    fun copyDiet(): Completable {
        return apiService.copyDiet().compose(IOtoUITransformer<Unit>())
    }

}
