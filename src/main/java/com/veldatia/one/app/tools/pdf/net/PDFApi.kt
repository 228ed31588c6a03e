/*
 * Declares one HTTP GET endpoint that returns the upload-token response as an RxJava Observable.
 */
package com.veldatia.one.app.tools.pdf.net

import com.veldatia.one.app.tools.pdf.bean.UploadTokenResponse

import io.reactivex.Observable

import retrofit2.http.GET

interface PDFApi {

    @GET("/api/v1/qiniu/upload_token")
    fun getUploadToken(): Observable<UploadTokenResponse>
}
