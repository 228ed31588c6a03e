/*
 * Answers a request from a bundled asset instead of the network. A non-empty "mock" header names a
 * file under mock/, and that file's text becomes a made-up 200 JSON response. Otherwise the
 * request goes on to the network unchanged.
 */
package com.belnofen.common_library.net.mock

import android.text.TextUtils
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.AssetUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class MockInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val mockFile = chain.request().header("mock")
        if (!TextUtils.isEmpty(mockFile)) {
            val requestBytes = AssetUtils.readStringFromFile(AppBuild.getApplication(), "mock/$mockFile")
            // A missing or empty asset falls through to the real call instead of returning an
            // empty body.
            if (!TextUtils.isEmpty(requestBytes)) {
                return getResponse(chain, requestBytes)
            }
        }

        return chain.proceed(chain.request())
    }

    private fun getResponse(chain: Interceptor.Chain, json: String): Response {
        return Response.Builder()
            .code(200)
            .addHeader("Content-Type", "application/json")
            .body(ResponseBody.create(MediaType.parse("application/json"), json))
            .request(chain.request())
            .message("ok")
            .protocol(Protocol.HTTP_1_1)
            .build()
    }
}
