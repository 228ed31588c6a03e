/*
 * Retrofit endpoint that posts an AnonymousBody and emits the parsed AnonymousResp through an
 * RxJava Observable.
 */
package com.belnofen.common_library.net.service

import com.belnofen.common_library.model.AnonymousResp
import com.belnofen.common_library.model.account.AnonymousBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface CaptainApi {

    @POST("/api/v1/anonymous")
    fun postAnonymous(@Body body: AnonymousBody): Observable<AnonymousResp>
}
