package com.belnofen.common_library.router

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.AssetUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.TextUtil
import com.belnofen.common_library.provider.schemeProvider
import java.net.URLDecoder

object RouterManager {

    private const val BOOHEE_SCHEME = "boohee://"

    private const val ROUTER_PATH = "router/router_path.json"

    /**
     * Holds scheme names read from the asset file, plus scheme names cached after a match.
     */
    private val routerMap = mutableMapOf<String, RouterPathData>()

    fun init(context: Context) {
        val list = FastJsonUtils.parseList(
            AssetUtils.readStringFromFile(
                context,
                ROUTER_PATH
            ),
            RouterPathData::class.java
        )
        list.forEach {
            routerMap[it.boohee_scheme_name] = it
        }
    }

    fun router(context: Context, url: String) {
        router(context, url, null)
    }

    fun router(context: Context, url: String, callback: RouterWithParamsCallback?) {
        // The whole URL is tried as a key before the first segment after the prefix.
        var data = routerMap[url] ?: routerMap[getScheme(url)]
        if (data == null) {
            // Reading the file here lets routing work even when init was never called.
            val list = FastJsonUtils.parseList(
                AssetUtils.readStringFromFile(
                    context,
                    ROUTER_PATH
                ),
                RouterPathData::class.java
            )
            val scheme = getScheme(url)
            data = list.firstOrNull { scheme == it.boohee_scheme_name }
        }
        if (data == null) {
            schemeProvider().handleUrl(context, url)
            return
        } else {
            // Caches the scheme name, so the next call with it skips reading the file.
            routerMap[getScheme(url)] = data
            // The entry is cached before this check, so later calls for this scheme also end up in
            // handleUrl.
            if (TextUtils.isEmpty(data.router_path)) {
                schemeProvider().handleUrl(context, url)
                return
            }
        }
        parserRouter(callback, data, getParams(url))
    }

    private fun parserRouter(
        callback: RouterWithParamsCallback?,
        data: RouterPathData,
        schemePath: String?
    ) {
        // A true interceptor stops routing before any Postcard is built; a null callback never
        // intercepts.
        if (callback?.interceptor() == true) {
            return
        }
        val postcard = RouterUtils.getPostcard(data.router_path)
        if (TextUtils.isEmpty(schemePath)) {
            callback?.withParams(postcard)
        } else {
            schemePath?.let {
                it.split("/").let {
                    if (it.size > 1) {
                        it.forEachIndexed { index, s ->
                            if (callback == null) {
                                postcard.withString("key_$index", s)
                            } else {
                                callback.withParams(index, s, postcard)
                            }
                        }
                    } else {
                        callback?.withParams(postcard)
                    }
                }
            }
        }
        postcard.navigation()
    }

    private fun getScheme(url: String): String {
        // The first 9 characters are dropped without checking that they are the prefix; a shorter
        // URL makes substring throw.
        return url.substring(BOOHEE_SCHEME.length).split("/")[0]
    }

    private fun getParams(url: String): String? {
        return url.substring(BOOHEE_SCHEME.length).split("/").let {
            if (it.size > 1) replaceAndDecode(it[1]) else null
        }
    }

    private fun replaceAndDecode(params: String): String {
        if (TextUtil.isEmpty(params)) {
            return ""
        }
        var result = params
        try {
            // A lone "%" becomes "%25", so "50%off" decodes back to "50%off" instead of failing.
            result = "%(?![0-9a-fA-F]{2})".toRegex().replace(result, "%25")
            // Keeps "+" literal; URLDecoder would otherwise turn it into a space.
            result = "\\+".toRegex().replace(result, "%2B")
            result = URLDecoder.decode(result, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
