/*
 * Exposes one remote call, fetching a BabyResult through a BabyHealthApiService keyed by "record",
 * and composes the result with IOtoUITransformer before returning it.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.BabyHealthApiService
import com.veldatia.one.model.home.BabyResult
import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Single

/**
 * 记录统计数据的仓库实现
 */
object BabyHealthRepository {
    /**
     * Built once, on first access, under Kotlin's default synchronized lazy.
     */
    private val apiService by lazy {
        BooheeApiServiceProviderV2.getApiService(
            "record",
            BabyHealthApiService::class.java, true
        )
    }

    fun getThumbInfo(): Single<BabyResult> {
        return apiService.getThumbInfo().compose(IOtoUITransformer())
    }
}
