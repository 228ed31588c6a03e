package com.veldatia.core.http.client

import android.content.Context
import android.net.Uri
import com.android.volley.Request
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import com.veldatia.core.app.AppBuild
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.RequestManager
import com.veldatia.core.util.AppUtils

/**
 * The old JSON client of one API sub-domain ("one", "bingo", "record", "status", "food", ...).
 * Its host is the sub-domain plus the suffix of the current API environment and its scheme
 * follows the HTTPS switches, both as BooheeApiServiceProviderV2 decides them. Each request
 * carries the basic parameters (token, user key, app and device facts) and is tagged with the
 * calling screen, which cancels it when it closes.
 */
class BooheeClient private constructor(private val subDomain: String) {

    companion object {

        @JvmStatic
        fun build(subDomain: String): BooheeClient = BooheeClient(subDomain)

        /**
         * The host of a sub-domain in the current environment, without scheme.
         */
        @JvmStatic
        fun getHost(subDomain: String): String = subDomain + BooheeApiServiceProviderV2.getSubHost()
    }

    private val isFoodOriFood: Boolean
        get() = subDomain.equals("food", true) || subDomain.equals("ifood", true)

    /**
     * The address of a web page on this sub-domain.
     */
    fun getWebURL(path: String?): String = BooheeApiServiceProviderV2.getScheme() + getHost(subDomain) + (path ?: "")

    fun get(path: String?, callback: JsonCallback?, context: Context?) {
        get(path, isFoodOriFood, null, callback, context)
    }

    fun get(path: String?, params: JsonParams?, callback: JsonCallback?, context: Context?) {
        get(path, isFoodOriFood, params, callback, context)
    }

    /**
     * isFoodOriFood leaves out the App-Key parameter, as the food services expect.
     */
    fun get(path: String?, isFoodOriFood: Boolean, params: JsonParams?, callback: JsonCallback?, context: Context?) {
        val query = withBasicParams(params, isFoodOriFood)
        val builder = Uri.parse(getWebURL(path)).buildUpon()
        val keys = query.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            builder.appendQueryParameter(key, query.get(key)?.toString() ?: "")
        }
        send(Request.Method.GET, builder.build().toString(), null, callback, context)
    }

    fun post(path: String?, params: JsonParams?, callback: JsonCallback?, context: Context?) {
        send(Request.Method.POST, getWebURL(path), withBasicParams(params, isFoodOriFood), callback, context)
    }

    /**
     * The caller's parameters plus the user's token and key and the app and device facts (the
     * App-Key too, except for the food services); they overwrite same-named parameters.
     */
    private fun withBasicParams(params: JsonParams?, isFoodOriFood: Boolean): JsonParams {
        val all = params ?: JsonParams()
        all.put("token", BaseUserRepository.getToken())
        all.put("user_key", BaseUserRepository.getUserKey())
        all.put("app_version", AppUtils.getVersionName())
        all.put("app_device", "Android")
        all.put("os_version", AppUtils.getOsVersion())
        all.put("phone_model", AppUtils.getPhoneModel())
        all.put("channel", AppUtils.getChannel(AppBuild.getApplication()))
        if (!isFoodOriFood) {
            all.put("App-Key", "one")
        }
        return all
    }

    private fun send(method: Int, url: String, body: JsonParams?, callback: JsonCallback?, context: Context?) {
        val listener = callback ?: JsonCallback()
        RequestManager.addRequest(BaseJsonRequest(method, url, getHost(subDomain), body, listener, listener), context)
    }
}
