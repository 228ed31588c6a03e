/*
 * Retrofit endpoints for a VIP flower pop check, a video check and A/B test settings; the video
 * check sends a caller-built RequestBody, and getABTest emits one value or an error.
 */
package com.belnofen.common_library.net.service

import com.belnofen.common_library.model.FlowerPopResp
import com.belnofen.common_library.model.account.ABTest

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface CommonBingoApi {

    @GET("/api/v1/sunlights/check_vip_flower_pop")
    fun checkVipFlowerPop(): Observable<FlowerPopResp>

    @POST("/api/v1/sa_video_check")
    fun postVideoCheck(@Body body: RequestBody): Observable<String>

    @GET("/api/v1/abs")
    fun getABTest(): Single<ABTest>

}
