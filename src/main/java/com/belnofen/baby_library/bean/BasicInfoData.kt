/*
 * Identifies one product by a non-null id, with an optional code, name and thumbnail, and a
 * mutable isAdd flag.
 */
package com.belnofen.baby_library.bean

data class BasicInfoData(
    val id: String,
    val code: String?,
    val name: String?,
    val thumb_image_url: String?,
    var isAdd: Boolean
)
