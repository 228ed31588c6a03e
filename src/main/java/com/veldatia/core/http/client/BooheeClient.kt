package com.veldatia.core.http.client

import android.content.Context
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.IOtoUITransformer
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.belnofen.common_library.net.subscribe
import com.belnofen.common_library.net.toMap
import com.belnofen.common_library.net.toRequestBody

/**
 * Client for one sub-domain ("one", "status", "record", ...): paths are requested on that host
 * through the app's provider, so the environment and the headers are the same as for the Retrofit
 * services, and the answer goes to the JsonCallback.
 */
class BooheeClient private constructor(private val subDomain: String) {

    /**
     * Web page on this host, e.g. build("truck").getWebURL("/app/healthReport").
     */
    fun getWebURL(path: String): String = BooheeApiServiceProviderV2.getScheme() + getHost(subDomain) + path

    @JvmOverloads
    fun get(url: String, callback: JsonCallback?, context: Context? = null) {
        get(url, true, null, callback, context)
    }

    fun get(url: String, params: JsonParams?, callback: JsonCallback?, context: Context?) {
        get(url, true, params, callback, context)
    }

    /**
     * hasHttps false asks over plain http, as the https configuration checks do.
     */
    fun get(url: String, hasHttps: Boolean, params: JsonParams?, callback: JsonCallback?, context: Context?) {
        service(hasHttps).get(url, params?.toMap() ?: emptyMap())
            .compose(IOtoUITransformer())
            .subscribe(context, callback)
    }

    /**
     * Posts params as a JSON body.
     */
    @JvmOverloads
    fun post(url: String, params: JsonParams?, callback: JsonCallback?, context: Context? = null) {
        service(true).post(url, (params ?: JsonParams()).toRequestBody())
            .compose(IOtoUITransformer())
            .subscribe(context, callback)
    }

    private fun service(hasHttps: Boolean): BooheeClientApi =
        BooheeApiServiceProviderV2.getApiServiceV2(subDomain, BooheeClientApi::class.java, hasHttps)

    companion object {

        @JvmStatic
        fun build(subDomain: String): BooheeClient = BooheeClient(subDomain)

        /**
         * Host name of a sub-domain in the current environment, e.g. "bingo" + the suffix.
         */
        @JvmStatic
        fun getHost(subDomain: String): String = subDomain + BooheeApiServiceProviderV2.getSubHost()
    }
}
