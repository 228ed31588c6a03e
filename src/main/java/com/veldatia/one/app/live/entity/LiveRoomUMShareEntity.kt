/*
 * Holds share content, link, image and title; each may be null but defaults to empty rather than
 * null.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomUMShareEntity(
    val share_content: String? = "",
    val share_link: String? = "",
    val share_image: String? = "",
    val share_title: String? = ""
)
