/*
 * Declares one Retrofit endpoint that fetches the baby preview and emits it once as a BabyResult.
 */
package com.veldatia.one.datalayer.api

import com.veldatia.one.model.home.BabyResult

import io.reactivex.Single

import retrofit2.http.GET

interface BabyHealthApiService {

    @GET("/api/v1/babies/preview")
    fun getThumbInfo(): Single<BabyResult>
}
