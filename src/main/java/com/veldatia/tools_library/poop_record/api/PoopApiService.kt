/*
 * Retrofit interface for the poop record endpoints. The analysis over a number of days and the
 * deletion by id return RxJava Observables, while the record-dates call is a suspend function
 * returning a nullable wrapped list.
 */
package com.veldatia.tools_library.poop_record.api

import com.veldatia.tools_library.poop_record.entity.Data
import com.veldatia.tools_library.poop_record.entity.PoopAnalysis
import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.model.BooheeResponse

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each path starts with a slash, so Retrofit resolves it from the host root and ignores any path
 * in the base URL.
 */
interface PoopApiService {

    /**
     * 排便统计分析
     */
    @GET("/api/v1/poos/analysis")
    fun poopAnalysis(@Query("days") days: Int): Observable<PoopAnalysis>

    /**
     * 排便记录日期(v2)
     */
    @GET("/api/v1/poos/dates")
    @Headers("coroutine: batchDeleteCartV2")
    suspend fun poopRecordDatesV2(@Query("record_on") record_on: String): BooheeResponse<List<Data>>?

    /**
     * 删除排便记录
     */
    @DELETE("/api/v1/poos/{id}")
    fun deletePoopRecord(@Path("id") id: Long): Observable<BaseResponse>
}
