package com.veldatia.core.http

import android.content.Context

import com.veldatia.core.http.client.BooheeClient

/**
 * desc : BingoApi V1 接口管理类
 */

object BingoApiV1 {

    /**
     * Server path of the video report, joined to the "bingo" client's base URL.
     */
    private const val POST_VIDEO_CHECK = "/api/v1/sa_video_check"//视频上报

    /**
     * 视频上报
     *
     * @param videoType 视频来源类型：feed 社区、good 商城、knowledge_course 知识库、sport 运动热音
     * @param videoId 视频 ID
     */
    fun postVideoCheck(context: Context?, videoType: String?, videoId: Long, callback: JsonCallback?) {
        // videoType should be one of the VIDEO_TYPE_* constants in com.veldatia.core.player.
        val params = JsonParams().apply {
            put("video_related_type", videoType)
            put("video_related_id", videoId)
        }
        BooheeClient.build("bingo").post(POST_VIDEO_CHECK, params, callback, context)
    }

}
