/*
 * Retrofit declarations for baby feed records and for milk powder search and comparison. The
 * feed-record calls are suspend functions tagged with a coroutine:baby header, and they return
 * parsed response bodies directly. The milk powder calls return RxJava types instead. Paths with a
 * leading slash resolve against the base URL's host root, and paths without one resolve against
 * the base URL's own path.
 */
package com.belnofen.common_library.net.service

import com.belnofen.common_library.model.MilkCompareBody
import com.belnofen.common_library.model.MilkCompareResponse
import com.belnofen.common_library.model.MilkComparisonsResp
import com.belnofen.common_library.model.MilkPowderResponse
import com.belnofen.common_library.model.baby.BabyCalendarDateResp
import com.belnofen.common_library.model.baby.BabyFeedRecordListRsp
import com.belnofen.common_library.model.baby.BabyRecordDetailRsp
import com.belnofen.common_library.model.baby.BabyUploadFeedRecordRsp

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BabyApi {

    /**
     * Each QueryMap entry becomes a query parameter beside include_start_date, which is always
     * sent as true or false.
     */
    @Headers("coroutine:baby")
    @GET("/api/v1/baby_feed_records")
    suspend fun getBabyFeedRecordList(
        @QueryMap data: HashMap<String, String>,
        @Query("include_start_date") include_start_date: Boolean
    ): BabyFeedRecordListRsp

    /**
     * Uses the same QueryMap convention as the list call but targets the month endpoint behind the
     * calendar date response.
     */
    @Headers("coroutine:baby")
    @GET("api/v1/baby_feed_records/month")
    suspend fun getBabyFeedRecordDateList(@QueryMap data: HashMap<String, String>): BabyCalendarDateResp

    @Headers("coroutine:baby")
    @POST("/api/v1/baby_feed_records")
    suspend fun uploadBabyFeedRecord(@Body data: RequestBody): BabyUploadFeedRecordRsp


    /**
     * The record id goes into the path, while baby_id travels as a query parameter; the PUT and
     * DELETE below address the same resource by id.
     */
    @Headers("coroutine:baby")
    @GET("api/v1/baby_feed_details/{id}")
    suspend fun getBabyFeedDetails(
        @Path("id") recordId: String,
        @Query("baby_id") babyId: String,
    ): BabyRecordDetailRsp

    @Headers("coroutine:baby")
    @PUT("api/v1/baby_feed_details/{id}")
    suspend fun putBabyFeedDetails(
        @Path("id") recordId: String,
        @Body data: RequestBody
    ): BabyUploadFeedRecordRsp

    @Headers("coroutine:baby")
    @DELETE("api/v1/baby_feed_details/{id}")
    suspend fun deleteBabyFeedDetails(
        @Path("id") recordId: String,
        @Query("baby_id") babyId: String,
    ): BabyUploadFeedRecordRsp

    @GET("/api/v1/milk_powder_foods/quick_search")
    fun quickMilkPowderSearch(@Query("keyword") keyword: String): Observable<MilkPowderResponse>

    @GET("/api/v1/milk_powder_foods/search")
    fun milkPowderSearch(@Query("keyword") keyword: String, @Query("page") page: Int): Observable<MilkPowderResponse>

    @POST("/api/v1/milk_compare")
    fun milkCompare(@Body body: MilkCompareBody?): Observable<MilkCompareResponse>

    @GET("/api/v1/milk_comparisons")
    fun getMilkComparisons(): Observable<MilkComparisonsResp>

    /**
     * Removes one food from the comparison by its integer id; completion signals success with no
     * response body.
     */
    @DELETE("/api/v1/milk_compare/{food_id}")
    fun deleteMilkCompare(@Path("food_id") food_id: Int): Completable
}
