/*
 * Wraps the chronic-disease, anti-aging, fasting-schedule and home-dietitian calls of SeafarerApi,
 * built lazily for the "seafarer" key. Two methods return Observables composed with
 * IOtoUITransformer. All the others are suspend functions that return the API result directly with
 * no transformer. So Rx callers subscribe, while coroutine callers must call the suspend methods
 * from a coroutine and handle exceptions there themselves.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.SeafarerApi
import com.veldatia.one.model.HomeDietitianResp
import com.belnofen.common_library.model.ChronicDiseasesResponse
import com.belnofen.common_library.model.antiAge.AntiAgeEvaluationRsp
import com.belnofen.common_library.model.antiAge.Crd168DetailRsp
import com.belnofen.common_library.model.antiAge.Crd168HelpRsp
import com.belnofen.common_library.model.antiAge.FastingPeriodTipRsp
import com.belnofen.common_library.model.antiAge.UpdateCrd168TimeRsp
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body

object SeafarerRepository {
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "seafarer",
            SeafarerApi::class.java,
            true
        )
    }

    /**
     * 推荐慢病快速评估
     */
    fun getChronicDiseasesEvaluations(token: String?): Observable<ChronicDiseasesResponse> {
        // The nullable token is passed on as it is, with no null check, so the API decides how to
        // treat a missing token.
        return apiService.getChronicDiseasesEvaluations(token).compose(IOtoUITransformer())
    }

    /**
     * 获取用户最新的评估
     */
    suspend fun getUserChronicDiseasesData(token: String?): ChronicDiseasesResponse {
        return apiService.getUserChronicDiseasesData(token)
    }

    /**
     * 获取抗衰评估
     */
    suspend fun getAntiAgingEvaluation(page_from: String): AntiAgeEvaluationRsp {
        return apiService.getAntiAgingEvaluation(page_from)
    }

    /**
     * The Crd168 methods below take no arguments or a ready-built RequestBody and add no
     * processing of their own.
     */
    suspend fun getCrd168Help(): Crd168HelpRsp {
        return apiService.getCrd168Help()
    }

    suspend fun getCrd168Detail(): Crd168DetailRsp {
        return apiService.getCrd168Detail()
    }

    /**
     * updateCrd168Time, updateCrd168Notice, finishEating and finishFaSting all return
     * UpdateCrd168TimeRsp, so callers can handle each of their results the same way.
     */
    suspend fun updateCrd168Time(body: RequestBody): UpdateCrd168TimeRsp {
        return apiService.updateCrd168Time(body)
    }

    suspend fun getCrd168PeriodTip(): FastingPeriodTipRsp {
        return apiService.getCrd168PeriodTip()
    }

    suspend fun updateCrd168Notice(body: RequestBody): UpdateCrd168TimeRsp {
        return apiService.updateCrd168Notice(body)
    }

    suspend fun finishEating(@Body body: RequestBody): UpdateCrd168TimeRsp {
        return apiService.finishEating(body)
    }

    suspend fun finishFaSting(@Body body: RequestBody): UpdateCrd168TimeRsp {
        return apiService.finishFaSting(body)
    }

    /**
     * This is the only other method besides getChronicDiseasesEvaluations that returns an
     * Observable rather than being a suspend call.
     */
    fun getHomeDietitianTips(): Observable<HomeDietitianResp> {
        return apiService.getHomeDietitianTips().compose(IOtoUITransformer())
    }

}
