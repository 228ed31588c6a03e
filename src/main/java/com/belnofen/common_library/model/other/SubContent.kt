/*
 * Holds an image URL, redirect URL, title and subtitle, all as strings.
 */
package com.belnofen.common_library.model.other

data class SubContent (
    val img_url: String,
    val redirect_url: String,
    val sub_title: String,
    val title: String
)
