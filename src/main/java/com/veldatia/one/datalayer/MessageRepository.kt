/*
 * Wraps push-binding and messaging calls in a singleton, passing each argument to the same-named
 * MessageApi method and composing the result with IOtoUITransformer. Two lazily created MessageApi
 * instances share the "messenger" key. apiService comes from getApiServiceV2 and serves every call
 * except the SendMessageBody overload of v2SendMessage, which uses apiServiceV2 from
 * getApiService.
 */
package com.veldatia.one.datalayer

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.one.datalayer.api.MessageApi
import com.veldatia.one.model.SendMessageBody
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.RequestBody

object MessageRepository {

    private val apiService: MessageApi by lazy {
        BooheeApiServiceProviderV2.getApiServiceV2("messenger", MessageApi::class.java, true)
    }

    /**
     * This instance comes from getApiService, while apiService comes from getApiServiceV2; only
     * the typed v2SendMessage uses it.
     */
    private val apiServiceV2: MessageApi by lazy {
        BooheeApiServiceProviderV2.getApiService("messenger", MessageApi::class.java, true)
    }


    fun androidDoveConnect(map: Map<String, String>): Observable<String> {
        return apiService.androidDoveConnect(map).compose(IOtoUITransformer())
    }


    fun unBindXM(map: Map<String, String>): Observable<String> {
        return apiService.unBindXM(map).compose(IOtoUITransformer())
    }

    fun bindGeTui(map: Map<String, String>): Observable<String> {
        return apiService.bindGeTui(map).compose(IOtoUITransformer())
    }

    fun unBindGeTui(body: RequestBody): Observable<String> {
        return apiService.unBindGeTui(body).compose(IOtoUITransformer())
    }

    fun v2GetMessage(map: Map<String, String>): Observable<String> {
        return apiService.v2GetMessage(map).compose(IOtoUITransformer())
    }

    fun v2GetCategories(map: Map<String, String>): Observable<String> {
        return apiService.v2GetCategories(map).compose(IOtoUITransformer())
    }

    /**
     * Kotlin picks this overload when the argument is a SendMessageBody; it returns a Completable,
     * so callers learn only success or error, not any response text.
     */
    fun v2SendMessage(body: SendMessageBody): Completable {

        // The explicit <Any> is needed because Completable.compose supplies no element type from
        // which the transformer's type parameter could be inferred.
        return apiServiceV2.v2SendMessage(body).compose(IOtoUITransformer<Any>())
    }

    fun v2SendMessage(body: RequestBody): Observable<String> {
        return apiService.v2SendMessage(body).compose(IOtoUITransformer())
    }

    fun v2CheckUnread(map: Map<String, String>): Observable<String> {
        return apiService.v2CheckUnread(map).compose(IOtoUITransformer())
    }
}
