/*
 * Holds a video's URL, numeric id and type string.
 */
package com.veldatia.one.player

data class VideoData(
    val url: String,
    val id: Long,
    val type: String
)
