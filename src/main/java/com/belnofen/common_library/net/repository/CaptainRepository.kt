/*
 * Posts an AnonymousBody through a CaptainApi service bound to the "captain" key, which is built
 * lazily on first use, and returns the AnonymousResp stream composed with IOtoUITransformer.
 */
package com.belnofen.common_library.net.repository

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.model.AnonymousResp
import com.belnofen.common_library.model.account.AnonymousBody
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.service.CaptainApi
import io.reactivex.Observable

object CaptainRepository {
    private val apiService: CaptainApi by lazy { BooheeApiServiceProviderV2.getApiService("captain", CaptainApi::class.java, true) }

    fun postAnonymous(body: AnonymousBody): Observable<AnonymousResp> =
        apiService.postAnonymous(body).compose(IOtoUITransformer())
}
