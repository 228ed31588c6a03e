/*
 * Requests the configuration visit endpoint, sending each map entry as a query parameter and
 * emitting a String.
 */
package com.belnofen.common_library.net.service

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 使用最顶层接口路径,接口路径不要重复添加
 */
interface CommonOneApiService {

    @GET("/api/v1/configurations/visit")
    fun getHttpsConfig(@QueryMap map: Map<String, String>): Observable<String>

}
