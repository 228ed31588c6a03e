/*
 * Builds the API service lazily inside a singleton and exposes one upload-token call. Each call
 * passes the service's Observable through IOtoUITransformer before returning it.
 */
package com.veldatia.one.app.tools.pdf.net

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.app.tools.pdf.bean.UploadTokenResponse
import com.belnofen.common_library.net.BooheeApiServiceProviderV2

import io.reactivex.Observable

object PdfRepository {

    /**
     * Created once, on first access, and shared by every later call.
     */
    private val healthyService: PDFApi by lazy {
        BooheeApiServiceProviderV2.getApiService("healthy", PDFApi::class.java, true)
    }

    fun getUploadToken(): Observable<UploadTokenResponse> {
        return healthyService.getUploadToken()
            .compose(IOtoUITransformer())
    }
}
