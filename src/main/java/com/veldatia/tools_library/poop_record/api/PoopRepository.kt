/*
 * Shared singleton that forwards each poop record request to one lazily created PoopApiService.
 * The two Observable calls are composed with IOtoUITransformer, while the suspend dates call is
 * handed back unchanged to the calling coroutine.
 */
package com.veldatia.tools_library.poop_record.api

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.tools_library.poop_record.entity.Data
import com.veldatia.tools_library.poop_record.entity.PoopAnalysis
import com.belnofen.common_library.model.BaseResponse
import com.belnofen.common_library.model.BooheeResponse
import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Observable

object PoopRepository {

    /**
     * Built on first access, so the service provider is not called until a repository method runs.
     */
    private val recordService by lazy {
        BooheeApiServiceProviderV2.getApiService("record", PoopApiService::class.java, true)
    }

    /**
     * 排便统计分析
     */
    fun poopAnalysis(days: Int): Observable<PoopAnalysis> {
        return recordService.poopAnalysis(days).compose(IOtoUITransformer())
    }

    /**
     * 排便记录日期(v2)
     */
    suspend fun poopRecordDatesV2(record_on: String): BooheeResponse<List<Data>>? {
        return recordService.poopRecordDatesV2(record_on)
    }

    /**
     * 删除排便记录
     */
    fun deletePoopRecord(id: Long): Observable<BaseResponse> {
        return recordService.deletePoopRecord(id).compose(IOtoUITransformer())
    }
}
