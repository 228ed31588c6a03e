/*
 * Carries one attachment's type, title, picture, URL and cover as non-null strings.
 */
package com.belnofen.common_library.model.other

data class Attachments(
    val type: String,
    val title: String,
    val pic: String,
    val url: String,
    val cover: String
)
