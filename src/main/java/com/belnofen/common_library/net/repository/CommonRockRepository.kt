/*
 * Runs a server check against the "rock" service, passing the caller's map unchanged. The
 * CommonRockApi is created lazily through getApiServiceV2, and its result is composed with
 * IOtoUITransformer.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.CommonRockApi

object CommonRockRepository {

    private val apiService: CommonRockApi by lazy { BooheeApiServiceProviderV2.getApiServiceV2("rock", CommonRockApi::class.java, true) }

    fun checkServer(map: Map<String, String>) = apiService.checkServer(map).compose(IOtoUITransformer())
}
