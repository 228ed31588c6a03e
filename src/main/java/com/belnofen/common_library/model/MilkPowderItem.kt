/*
 * Describes one milk powder item; mid_photo_url is its only non-nullable string, and if_compare is
 * mutable.
 */
package com.belnofen.common_library.model

data class MilkPowderItem(
    val code: String?,
    val id: String?,
    val food_id: String?,
    val name: String?,
    val mid_photo_url: String,
    var if_compare: Boolean,


    )
