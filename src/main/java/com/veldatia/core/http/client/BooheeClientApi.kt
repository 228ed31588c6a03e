package com.veldatia.core.http.client

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The two requests BooheeClient makes: a GET or a JSON POST to a path on the client's host.
 */
interface BooheeClientApi {

    @GET
    fun get(@Url url: String, @QueryMap map: Map<String, String>): Observable<String>

    @POST
    fun post(@Url url: String, @Body body: RequestBody): Observable<String>
}
