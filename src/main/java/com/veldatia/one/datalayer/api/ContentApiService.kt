package com.veldatia.one.datalayer.api

import com.veldatia.one.model.home.HomeCardItemV2
import com.belnofen.common_library.model.other.DietPlanV2
import com.belnofen.common_library.model.other.ResetDietPlan
import com.belnofen.common_library.model.other.SubDiscover

import io.reactivex.Completable
import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * description： 健康服务相关
 */
interface ContentApiService {

    /**
     * The caller supplies a prebuilt RequestBody, so serialization and content type are decided
     * outside this interface.
     */
    @POST("/api/v2/tools/set_visibility")
    fun saveHomeHealthList(@Body body: RequestBody): Observable<HomeCardItemV2>

    /**
     * The home modules in their order, with whether each shows and whether the user may change it.
     */
    @GET("/api/v2/tools")
    fun getHomeHealthList(): Observable<HomeCardItemV2>

    @GET("/api/v2/tools/diet_plans")
    fun getDietPlan(): Observable<DietPlanV2>

    @GET("/api/v1/discoveries")
    fun getSubDiscover(): Observable<SubDiscover>

    /**
     * Replaces the free plan of the given day (yyyy-MM-dd) with a new one.
     */
    @POST("/api/v2/tools/diet_plans/reset")
    fun refreshDietPlan(@Query("date") date: String): Observable<ResetDietPlan>

    /**
     * Copies today's free plan into the user's diet record.
     */
    @POST("/api/v2/tools/diet_plans/copy")
    fun copyDiet(): Completable
}
