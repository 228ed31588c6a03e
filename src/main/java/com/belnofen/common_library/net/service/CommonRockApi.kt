/*
 * Calls the same configuration visit endpoint as CommonOneApiService, with map entries as query
 * parameters.
 */
package com.belnofen.common_library.net.service

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface CommonRockApi {

    @GET("/api/v1/configurations/visit")
    fun checkServer(@QueryMap map: Map<String, String>): Observable<String>
}
