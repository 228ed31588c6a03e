/*
 * Plain value holding one label's title, link target and picture link.
 */
package com.veldatia.one.model.course

data class Label(
    val title: String,
    val url: String,
    val pic_url: String
)
