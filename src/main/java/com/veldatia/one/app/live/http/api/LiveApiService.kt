/*
 * Declares Retrofit calls for live-stream data, each returning an RxJava Single of a nullable
 * StreamsResponse.
 */
package com.veldatia.one.app.live.http.api

import com.veldatia.one.app.live.model.StreamsResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface LiveApiService {
    @GET("/api/v1/streams")
    fun getStreams(@Query("streamer_name") user_id: String): Single<StreamsResponse?>

    /**
     * Uses the same path as getStreams but filters by stream_id instead.
     */
    @GET("/api/v1/streams")
    fun getLiveRecord(@Query("stream_id") streamer_id: String): Single<StreamsResponse?>
}
