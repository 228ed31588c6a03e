package com.belnofen.common_library.net

import okhttp3.RequestBody

/**
 * JSON request bodies from parameter maps.
 */
object RequestBodyUtils {
    @JvmStatic
    fun convertMapToBody(map: Map<String, *>): RequestBody = map.toRequestBody()
}
