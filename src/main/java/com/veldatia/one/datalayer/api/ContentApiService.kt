package com.veldatia.one.datalayer.api

import com.veldatia.one.model.home.HomeCardItemV2

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * description： 健康服务相关
 */
interface ContentApiService {

    /**
     * The caller supplies a prebuilt RequestBody, so serialization and content type are decided
     * outside this interface.
     */
    @POST("/api/v2/tools/set_visibility")
    fun saveHomeHealthList(@Body body: RequestBody): Observable<HomeCardItemV2>
}
