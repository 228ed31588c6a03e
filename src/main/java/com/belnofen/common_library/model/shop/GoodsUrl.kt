/*
 * Immutable value pairing an integer id with a default photo URL string.
 */
package com.belnofen.common_library.model.shop

data class GoodsUrl(
    val default_photo_url: String,
    val id: Int
)
