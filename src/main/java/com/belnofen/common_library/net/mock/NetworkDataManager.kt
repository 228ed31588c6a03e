/*
 * Records the text of GET and POST response bodies keyed by full URL and, in debug builds, replays
 * them as made-up responses whenever a per-URL switch is on. An interceptor hands real responses
 * to configResponse, which stores their bodies. It also calls getResponse(chain), which returns a
 * built 200 JSON response only if the switch for that method and URL is true and the stored text
 * is non-empty; otherwise it returns null. The four synchronized maps are shared with the mock
 * screens, which list URLs, read and edit the stored text, and flip switches through the remaining
 * public methods.
 */
package com.belnofen.common_library.net.mock

import android.text.TextUtils
import java.util.Collections

import com.alibaba.fastjson.util.IOUtils
import com.veldatia.core.app.AppBuild

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * <p>
 * Description: 用于 Mock 管理 Http 请求
 * </p>
 */
object NetworkDataManager {

    //保存 GET 请求数据内容
    private val getMethodMap = Collections.synchronizedMap(mutableMapOf<String, String?>())

    //保存 GET 请求数据开关
    private val getSwitchMap = Collections.synchronizedMap(mutableMapOf<String, Boolean?>())

    //保存 POST 请求数据内容
    private val postMethodMap = Collections.synchronizedMap(mutableMapOf<String, String?>())

    //保存 POST 请求数据开关
    private val postSwitchMap = Collections.synchronizedMap(mutableMapOf<String, Boolean?>())

    fun configResponse(chain: Interceptor.Chain, response: Response) {
        val request = chain.request()
        val body = response.body()
        // Only an exact length of 0 is skipped; an unknown length (-1) still gets read.
        if (body != null && body.contentLength() != 0L) {
            val source = body.source()
            // Pulls the whole body into the source's buffer, and reading from a clone leaves that
            // buffer unread for whoever consumes the real response next.
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer()
            val content = if (buffer == null) {
                null
            } else {
                buffer.clone().readString(IOUtils.UTF8)
            }
            val url = request.url().toString()
            val method = request.method()
            // Writes into the same map that saveResponseToMemory edits, so a later recorded
            // response for a URL replaces text edited on the detail screen.
            saveResponse(method, url, content)
        }
    }

    /**
     * Method names are matched case-sensitively, and any method other than "GET" or "POST" is
     * dropped.
     */
    fun saveResponse(method: String, url: String, response: String?) {
        when (method) {
            "GET" -> {
                getMethodMap[url] = response
            }
            "POST" -> {
                postMethodMap[url] = response
            }
        }
    }

    /**
     * Returns null for a GET or POST URL that has no switch entry yet, and false for any other
     * method.
     */
    fun getSwitch(method: String?, url: String): Boolean? {
        when (method) {
            "GET" -> {
                return getSwitchMap[url]
            }
            "POST" -> {
                return postSwitchMap[url]
            }
            else -> return false
        }
    }

    /**
     * A null result means no mock applies; release builds always get null.
     */
    fun getResponse(chain: Interceptor.Chain): Response? {
        if (!AppBuild.getDebug()) {
            return null
        }
        val url = chain.request().url().toString()

        return if (chain.request().method() == "GET") {
            getResponse(chain, getSwitchMap, getMethodMap, url)
        } else if (chain.request().method() == "POST") {
            getResponse(chain, postSwitchMap, postMethodMap, url)
        } else {
            null
        }
    }

    private fun getResponse(
        chain: Interceptor.Chain,
        switchMap: MutableMap<String, Boolean?>,
        methodMap: MutableMap<String, String?>,
        url: String
    ): Response? {
        // The first lookup stores an explicit false, so the URL then reports "off" through
        // getSwitch instead of null.
        if (switchMap[url] == null) {
            switchMap[url] = false
        }
        // For example, after resetResponse("GET", url, true) this branch returns a response built
        // from the stored GET text for url.
        return if (switchMap[url]!!) {
            getResponse(chain, methodMap[url])
        } else {
            null
        }
    }

    fun getUrl(method: String): List<String> {
        val list = arrayListOf<String>()
        if (method == "GET") {
            // Iterating the key view of a synchronized map needs the map's own lock, so keys are
            // copied while it is held.
            synchronized(getMethodMap) {
                for (key in getMethodMap.keys) {
                    list.add(key)
                }
            }
        } else if (method == "POST") {
            synchronized(postMethodMap) {
                for (key in postMethodMap.keys) {
                    list.add(key)
                }
            }
        }
        // Empty for any method other than "GET" or "POST".
        return list
    }

    fun getResponse(method: String, url: String): String? {
        if (method == "GET") {
            return getMethodMap[url]
        } else if (method == "POST") {
            return postMethodMap[url]
        }
        return null
    }

    fun saveResponseToMemory(method: String, url: String, response: String?) {
        if (method == "GET") {
            getMethodMap[url] = response
        } else if (method == "POST") {
            postMethodMap[url] = response
        }
    }

    /**
     * True turns replay on for the URL and false turns it off; the stored text is kept either way.
     */
    fun resetResponse(method: String, url: String, reset: Boolean) {
        if (method == "GET") {
            getSwitchMap[url] = reset
        } else if (method == "POST") {
            postSwitchMap[url] = reset
        }
    }


    private fun getResponse(chain: Interceptor.Chain, json: String?): Response? {
        // Null or "" stored text yields null, so an enabled switch with no text lets the real
        // request through.
        return if (TextUtils.isEmpty(json)) {
            null
        } else Response.Builder().code(200)
            .addHeader("Content-Type", "application/json")
            .body(ResponseBody.create(MediaType.parse("application/json"), json))
            .request(chain.request())
            .message("ok")
            .protocol(Protocol.HTTP_1_1)
            .build()
    }

}
