/*
 * Retrofit declarations for the crd168 fasting-schedule endpoints, an anti-aging evaluation,
 * dietitian tips and chronic-disease evaluations. Most methods are suspend functions that return
 * the parsed body directly, so callers run them inside a coroutine and receive HTTP failures as
 * thrown exceptions. The two non-suspend methods return RxJava Observables instead and send no
 * coroutine header.
 */
package com.veldatia.one.datalayer.api

import com.belnofen.common_library.model.antiAge.AntiAgeEvaluationRsp
import com.belnofen.common_library.model.antiAge.Crd168DetailRsp
import com.belnofen.common_library.model.antiAge.Crd168HelpRsp
import com.belnofen.common_library.model.antiAge.FastingPeriodTipRsp
import com.belnofen.common_library.model.antiAge.UpdateCrd168TimeRsp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT

interface SeafarerApi{
    @Headers("coroutine: gene")
    @GET("/api/v1/crd168/detail")
    suspend fun getCrd168Detail():Crd168DetailRsp

    @Headers("coroutine: gene")
    @GET("/api/v1/crd168/help")
    suspend fun getCrd168Help():Crd168HelpRsp

    /**
     * The four PUT calls take a ready-built okhttp RequestBody, so the caller picks the
     * serialization and content type; all four parse the reply as UpdateCrd168TimeRsp.
     */
    @Headers("coroutine: gene")
    @PUT("/api/v1/crd168/update")
    suspend fun updateCrd168Time(@Body body: RequestBody):UpdateCrd168TimeRsp

    @Headers("coroutine: gene")
    @PUT("/api/v1/crd168/update_notice")
    suspend fun updateCrd168Notice(@Body body: RequestBody):UpdateCrd168TimeRsp

    @Headers("coroutine: gene")
    @PUT("/api/v1/crd168/finish_eating")
    suspend fun finishEating(@Body body: RequestBody):UpdateCrd168TimeRsp

    @Headers("coroutine: gene")
    @PUT("/api/v1/crd168/finish_fasting")
    suspend fun finishFaSting(@Body body: RequestBody):UpdateCrd168TimeRsp

    /**
     * page_from is non-null and is always appended as a page_from query parameter.
     */
    @Headers("coroutine: gene")
    @GET("/api/v1/evaluations/anti_aging")
    suspend fun getAntiAgingEvaluation(@retrofit2.http.Query("page_from") page_from: String):AntiAgeEvaluationRsp

    @retrofit2.http.GET("/api/v1/crd168/peroid_tip")
    @Headers("coroutine: gene")
    suspend fun getCrd168PeriodTip():FastingPeriodTipRsp

    @retrofit2.http.GET("/api/v1/home_dietitian_tips")
    fun getHomeDietitianTips(): io.reactivex.Observable<com.veldatia.one.model.HomeDietitianResp>

    /**
     * Uses the same path as getChronicDiseasesEvaluations but sends the value as token; a null
     * token leaves the parameter out of the URL.
     */
    @Headers("coroutine: batchDeleteCartV2")
    @retrofit2.http.GET("/api/v1/chronic_diseases_evaluations")
    suspend fun getUserChronicDiseasesData(@retrofit2.http.Query("token") token: String?): com.belnofen.common_library.model.ChronicDiseasesResponse

    /**
     * Sends role_token instead and returns a cold Observable, so no request is made until
     * something subscribes.
     */
    @retrofit2.http.GET("/api/v1/chronic_diseases_evaluations")
    fun getChronicDiseasesEvaluations(@retrofit2.http.Query("role_token") token: String?): io.reactivex.Observable<com.belnofen.common_library.model.ChronicDiseasesResponse>
}
