/*
 * Holds a banner's link, picture URL and title as read-only non-null strings.
 */
package com.belnofen.common_library.model.other

data class Banner(
    val link: String,
    val pic_url: String,
    val title: String
)
