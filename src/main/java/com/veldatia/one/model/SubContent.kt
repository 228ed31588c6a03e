/*
 * Holds one content item's image URL, redirect URL, title and subtitle.
 */
package com.veldatia.one.model

data class SubContent(
        val img_url: String,
        val redirect_url: String,
        val sub_title: String,
        val title: String
)
