/*
 * Plain holder pairing a tag's id and title with its link URL.
 */
package com.veldatia.one.status.model

class HotActivityTag(
        val id: Int,
        val title: String,
        val link_url: String
)
