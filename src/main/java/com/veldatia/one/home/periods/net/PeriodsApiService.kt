/*
 * Declares the Retrofit endpoints for the period profile, recommendations and record
 * synchronization, all under /api/v1. Every method returns LiveData, and all but getAdvert wrap
 * the body type in ApiResponse. Synchronization shares one path across POST, GET and DELETE, and
 * the DELETE goes through @HTTP because it carries a request body.
 */
package com.veldatia.one.home.periods.net

import android.arch.lifecycle.LiveData
import com.veldatia.period.model.MoonRecommendAdvert
import com.veldatia.period.model.body.Profile
import com.veldatia.period.model.body.SyncData
import com.veldatia.period.model.body.SyncDataConvert
import com.veldatia.period.model.body.SyncRemoveData
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface PeriodsApiService {
    /**
     * This is the only method whose return type is non-null.
     */
    @GET("/api/v1/profiles")
    fun getProfile(): LiveData<ApiResponse<Profile>>

    @FormUrlEncoded
    @POST("/api/v1/profiles")
    fun postProfile(
        @Field("cycle") cycle: Int,
        @Field("duration") duration: Int,
        @Field("last_date") lastDate: String?
    ): LiveData<ApiResponse<Boolean>>?

    @FormUrlEncoded
    @POST("/api/v1/profiles/reset")
    fun resetProfile(
        @Field("cycle") cycle: Int,
        @Field("duration") duration: Int
    ): LiveData<ApiResponse<Boolean>>?

    @GET("/api/v1/recommends")
    fun getAdvert(
        @Query("recable_type") type: Int,
        @Query("recable_slug") slug: String?
    ): LiveData<MoonRecommendAdvert>?

    @POST("/api/v1/synchronization")
    fun postSyncData(@Body syncData: SyncDataConvert?): LiveData<ApiResponse<List<Int>>>?

    @GET("/api/v1/synchronization")
    fun getSyncData(): LiveData<ApiResponse<SyncData>>?

    @HTTP(method = "DELETE", path = "/api/v1/synchronization", hasBody = true)
    fun postSyncRemoveData(@Body syncRemoveData: SyncRemoveData?): LiveData<ApiResponse<Any>>?
}
