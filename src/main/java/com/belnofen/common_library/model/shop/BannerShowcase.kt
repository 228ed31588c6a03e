/*
 * Holds one banner entry of the shop home data and turns it into a Showcase by copying its seven
 * fields.
 */
package com.belnofen.common_library.model.shop

data class BannerShowcase(
    val id: Int,
    val exhibit: String,
    val page_title: String,
    val default_photo_url: String,
    val default_photo_height: Int,
    val default_photo_width: Int,
    val exhibit_type: String
) {

    fun toShowcase(): Showcase {
        // Each call builds a new Showcase and sets its fields one by one.
        val showcase = Showcase()
        showcase.id = id
        showcase.exhibit_type = exhibit_type
        showcase.exhibit = exhibit
        showcase.page_title = page_title
        showcase.default_photo_url = default_photo_url
        showcase.default_photo_height = default_photo_height
        showcase.default_photo_width = default_photo_width
        return showcase
    }
}
