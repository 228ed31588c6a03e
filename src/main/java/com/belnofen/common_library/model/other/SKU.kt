/*
 * Holds a title and a URL string together as one immutable value.
 */
package com.belnofen.common_library.model.other

data class SKU (
    val title: String,
    val url: String
)
