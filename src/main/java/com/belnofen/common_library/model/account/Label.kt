/*
 * Holds one label's title, target url and picture url strings.
 */
package com.belnofen.common_library.model.account

data class Label(
    val title: String,
    val url: String,
    val pic_url: String
)
