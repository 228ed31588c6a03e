/*
 * Sends a map of push tag values as the JSON-converted body of one POST to the tags endpoint.
 */
package com.belnofen.common_library.net.service

import com.belnofen.common_library.model.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 推送标签接口
 */
interface PusherApi {
    @POST("/api/v1/tags")
    fun updateTags(@Body body: Map<String, Any?>): Observable<BaseResponse>
}
