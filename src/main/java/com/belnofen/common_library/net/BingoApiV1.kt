/*
 * Posts a video check for a related type and id, and reports the reply through an OkHttpCallback.
 */
package com.belnofen.common_library.net

import android.content.Context

import com.veldatia.core.http.JsonParams
import com.belnofen.common_library.net.repository.CommonBingoRepository

object BingoApiV1 {

    fun postVideoCheck(
        context: Context?,
        videoType: String?,
        videoId: Long,
        callback: OkHttpCallback?
    ) {
        val params = JsonParams()
        params.put("video_related_type", videoType)
        params.put("video_related_id", videoId)
        // subscribeV2 ties the request to the context's lifetime only when the context is an
        // Activity.
        CommonBingoRepository.postVideoCheck(params.toRequestBody()).subscribeV2(
            context,
            callback
        )
    }
}
