/*
 * Fetches HTTPS configuration from the "one" service, forwarding the caller's map as-is. The
 * CommonOneApiService is created with getApiServiceV2 on first use, and its result is composed
 * with IOtoUITransformer.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.CommonOneApiService

object CommonOneRepository {

    private val apiService: CommonOneApiService by lazy { BooheeApiServiceProviderV2.getApiServiceV2("one", CommonOneApiService::class.java, true) }

    fun getHttpsConfig(map: Map<String, String>) = apiService.getHttpsConfig(map).compose(IOtoUITransformer())
}
