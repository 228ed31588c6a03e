/*
 * Acts as the singleton entry point for live-stream requests: it builds the API service once and
 * applies IOtoUITransformer to every Single it returns.
 */
package com.veldatia.one.app.live.http.api

import com.veldatia.one.app.live.model.StreamsResponse
import com.veldatia.one.datalayer.remotesource.BooheeApiServiceProvider
import com.veldatia.one.datalayer.utils.IOtoUITransformer

import io.reactivex.Single

object LiveRepository {
    /**
     * Created on first access and then reused by both methods.
     */
    private val apiService by lazy {
        BooheeApiServiceProvider.getApiService(
            LiveApiService::class.java
        )
    }

    fun getStreams(user_id: String): Single<StreamsResponse?> =
        apiService.getStreams(user_id)
            .compose(IOtoUITransformer())

    fun getLiveRecord(streamer_id: String): Single<StreamsResponse?> =
        apiService.getLiveRecord(streamer_id)
            .compose(IOtoUITransformer())
}
