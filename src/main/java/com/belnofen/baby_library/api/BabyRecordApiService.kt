/*
 * Declares Retrofit HTTP endpoints for baby data, each returning an RxJava Observable. They cover
 * creating, reading, updating and deleting a baby, and reading and updating one day's event
 * records. They also fetch statistics charts for feeding, sleep, complementary food and diapers, a
 * daily rule diagram, and a milk-powder comparison. Baby and daily-record calls are typed as raw
 * String bodies, so callers parse those results. Chart and comparison calls are typed as response
 * entities.
 */
package com.belnofen.baby_library.api

import com.belnofen.baby_library.bean.MilkPowderCompareDetailResponse
import com.belnofen.baby_library.entity.BabyFoodHistogramResp
import com.belnofen.baby_library.entity.BabyHistogramResp
import com.belnofen.baby_library.entity.BabyNappyHistogramResp
import com.belnofen.baby_library.entity.BabySleepHistogramResp
import com.belnofen.baby_library.entity.DailyRuleDiagramResp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Ids and dates are substituted as URL path segments, so the caller chooses the date format.
 * Request bodies are caller-built RequestBody values. The statistics calls send role_token and
 * type as query parameters, plus page. The two diaper methods share one path: one sends page, and
 * the other sends range instead. getBabyItemInfo fills the {id} segment from its userId argument,
 * and food_ids takes a single string. Retrofit's RxJava calls send no request until the Observable
 * is subscribed.
 */
interface BabyRecordApiService {

    /**
     * 新增宝宝
     */
    @POST("/api/v1/babies")
    fun postAddBaby(@Body reqData: RequestBody): Observable<String>


    /**
     * 获取宝宝信息
     */
    @GET("/api/v1/babies/{id}")
    fun getBabyItemInfo(@Path("id") userId: Int): Observable<String>


    /**
     * 获取宝宝的某天的事件记录
     */
    @GET("/api/v1/babies/{id}/records/{date}")
    fun getBabyRecordSomeday(
        @Path("id") id: Int,
        @Path("date") day: String
    ): Observable<String>


    /**
     * 修改宝宝
     */
    @PUT("/api/v1/babies/{id}")
    fun putModifyBabyInfo(
        @Path("id") id: Int,
        @Body reqData: RequestBody
    ): Observable<String>

    /**
     * 修改宝宝的某天的事件统计记录
     */
    @PUT("/api/v1/babies/{id}/records/{date}")
    fun putBabyRecordSomeday(
        @Path("id") id: Int, @Path("date") day: String,
        @Body reqData: RequestBody
    ): Observable<String>


    /**
     * 删除宝宝
     */
    @DELETE("/api/v1/babies/{id}")
    fun deleteBaby(@Path("id") id: Int): Observable<String>


    /**
     * 获取宝宝喂养统计图
     */
    @GET("/api/v1/feeding/statistic")
    fun getFeedingStatistic(
        @Query("role_token") roleToken: String,
        @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<BabyHistogramResp>


    /**
     * 获取宝宝睡眠统计图
     */
    @GET("/api/v1/sleep/statistic")
    fun getSleepStatistic(
        @Query("role_token") roleToken: String, @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<BabySleepHistogramResp>


    /**
     * 获取宝宝辅食统计图
     */
    @GET("/api/v1/complementary_food/statistic")
    fun getFoodSupplementStatistic(
        @Query("role_token") roleToken: String, @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<BabyFoodHistogramResp>


    /**
     * 获得 宝宝尿布的统计图
     *
     * @param roleToken  role_token
     * @param type       类型
     * @param page       页码
     */
    @GET("/api/v1/diaper/statistic")
    fun getDiaperStatisticHistogram(
        @Query("role_token") roleToken: String,
        @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<BabyNappyHistogramResp>


    /**
     * 获得 宝宝尿布的统计图
     *
     * @param roleToken  role_token
     * @param type       类型
     * @param ageRember  时长
     */
    @GET("/api/v1/diaper/statistic")
    fun getDiaperStatistic(
        @Query("role_token") roleToken: String,
        @Query("type") type: String,
        @Query("range") ageRember: Int
    ): Observable<BabyNappyHistogramResp>


    /**
     * 获取宝宝每日规律图
     */
    @GET("/api/v1/daily_rule_diagram")
    fun getDailyRuleDiagram(
        @Query("role_token") roleToken: String,
        @Query("page") page: Int
    ): Observable<DailyRuleDiagramResp>


    /**
     * 获取奶粉对比详情
     */
    @GET("/fb/v2/foods/food_compare")
    fun getMilkPowderCompareDetail(@Query("food_ids") foodId: String): Observable<MilkPowderCompareDetailResponse>

}
