/*
 * Declares Retrofit endpoints for period, sleep, family and baby records, each method mapping to
 * one HTTP call. Two calling styles sit side by side: RxJava methods return an Observable or
 * Completable that runs the request when subscribed, while suspend methods return the decoded body
 * directly and must be called from a coroutine. Most period methods under the mc prefix pass the
 * user token as a query parameter, but recordPeriods and deletePeriods send only a RecordPeriod
 * body. Most suspend methods also send a static coroutine header naming a feature group.
 */
package com.belnofen.common_library.net.service

import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.model.TimeStatsResp
import com.belnofen.common_library.model.baby.BabyBarCode
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.BabyResources
import com.belnofen.common_library.model.family.FamilyRoleRsp
import com.belnofen.common_library.model.family.ParentCreateReq
import com.belnofen.common_library.model.family.ParentCreateRsp
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import com.veldatia.one.app.tools.menstruation.entity.RecordPeriod
import com.belnofen.common_library.model.moon.UploadPeriodResp
import com.belnofen.common_library.model.sleep.CheckFirefly
import com.belnofen.common_library.model.sleep.SleepMonthData
import com.belnofen.common_library.model.sleep.SleepNapsResp
import com.belnofen.common_library.model.sleep.SleepRecord
import com.belnofen.common_library.model.sleep.SleepRecordResp
import com.belnofen.common_library.model.sleep.SleepStats

import io.reactivex.Completable
import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit resolves a path with a leading slash against the host root, and one without it (such as
 * the records paths) against the base URL's path, so the two forms match only when the base URL
 * has no path segment. A null record_on in getTimeStats is left out of the query, need_page is
 * sent as true or false, and a RequestBody is sent exactly as built, so the caller sets its media
 * type. A Completable only reports success or error and drops any body. A suspend method throws on
 * a non-2xx status instead of returning a value.
 */
interface RecordApi {

    /**
     * summary  经期统计概览
     */
    @GET("/mc/api/v1/summaries")
    fun getPeriodSummaries(@Query("token") token: String): Observable<PeriodSummaryRsp>

    /**
     * summary 上传用户经期数据。
     */
    @PUT("/mc/api/v1/summaries")
    fun updatePeriodSummaries(
        @Query("token") token: String,
        @Query("duration") duration: String,
        @Query("cycle") cycle: String
    ): Observable<UploadPeriodResp>

    /**
     * summary  更新经期数据冲突状态
     */
    @POST("/mc/api/v1/mc_periods/update_conflict")
    fun updateConflict(@Query("status") status: String, @Query("token") token: String): Observable<Any>

    /**
     * period
     * 记录⼀次经期。
     */
    @POST("mc/api/v1/records")
    fun recordPeriods(@Body body: RecordPeriod): Observable<Any>

    /**
     * period
     * 删除⼀次经期。
     */
    @POST("mc/api/v1/records/delete")
    fun deletePeriods(@Body body: RecordPeriod): Observable<Any>

    /**
     * period
     * 获取经期记录列表。
     */
    @GET("/mc/api/v1/mc_periods")
    fun getPeriodRecordList(
        @Query("page_from") page_from: String,
        @Query("page") page: Int,
        @Query("need_page") need_page: Boolean, @Query("token") token: String
    ): Observable<PeriodRecordResponse>


    /**
     * check_firefly
     */
    @GET("/api/v2/sleeps/check_firefly")
    fun checkFirefly(): Observable<CheckFirefly>

    /**
     * 记录昨夜睡眠。
     */
    @Headers("coroutine: sleep")
    @POST("/api/v2/sleeps")
    suspend fun recordSleep(
        @Body body: SleepRecord
    ): BooheeResponse<SleepRecordResp>

    /**
     * 删除睡眠记录
     */
    @Headers("coroutine: sleep")
    @DELETE("/api/v2/sleeps/{id}")
    suspend fun deletePoopRecord(@Path("id") id: Long):BaseResponse

    /**
     * 记录昨夜睡眠。（分段）
     */
    @POST("/api/v2/sleep_naps")
    fun sleepNaps(@Body data: RequestBody): Observable<BooheeResponse<SleepNapsResp>>

    /**
     * 删除分段睡眠记录。
     */
    @DELETE("/api/v2/sleep_naps/{id}")
    fun deleteSleepNaps(@Path("id") id:Long): Completable

    /**
     * 睡眠分布统计。
     */
    @GET("/api/v2/sleep_naps/time_stats")
    fun getTimeStats(
        @Query("record_on") record_on: String?,
        @Query("days") days: Int
    ): Observable<TimeStatsResp>

    /**
     * 查询是否覆盖已有睡眠记录。
     */
    @GET("/api/v2/sleep_naps/check_cover")
    fun checkSleepNaps(
        @Query("start_on") start_on: String,
        @Query("record_on") record_on: String
    ): Observable<BaseResponse>

    /**
     * 睡眠每月分布统计。
     */
    @GET("/api/v2/sleeps/month")
    @Headers("coroutine: sleep")
    suspend fun sleepMonth(@Query("year_month") year_month: String): SleepMonthData

    /**
     * 睡眠统计
     */
    @Headers("coroutine: sleep")
    @GET("/api/v2/sleeps/stats")
    suspend fun sleepStats(@Query("page") page: Int,@Query("per") per: Int): SleepStats

    /**
     * 获取家庭成员列表
     */
    @Headers("coroutine: family")
    @GET("/api/v2/users")
    suspend fun getFamilyList(): FamilyRoleRsp

    /**
     * 获取宝宝列表
     */
    @Headers("coroutine: baby")
    @GET("/api/v1/babies")
    suspend fun getBabyList(): BabyListResp

    /**
     * Fetches the bar code for one baby, placing babyId into the id path segment. Unlike the other
     * baby methods, it sends no coroutine header, so any handling keyed on that header does not
     * reach this call.
     */
    @GET("/api/v1/babies/{id}/bar_code")
    suspend fun babyBarCode(@Path("id") babyId: Int): BabyBarCode

    /**
     * 获取宝宝养育资源
     */
    @Headers("coroutine: baby")
    @GET("/api/v1/baby_train_notices/detail")
    suspend fun getBabyResources(@Query("key") key: String,@Query("baby_id") baby_id: Int): BooheeResponse<BabyResources>

    /**
     * 关闭宝宝养育资源
     */
    @Headers("coroutine: baby")
    @POST("/api/v1/baby_train_notices/close")
    suspend fun closeBabyResources(@Query("key") key: String,@Query("baby_id") baby_id: Int):BooheeResponse<BabyResources>

    /**
     * 创建家长信息
     */
    @Headers("coroutine: sleep")
    @POST("/api/v1/base_infos")
    suspend fun createParent(@Body body: ParentCreateReq): ParentCreateRsp

}
