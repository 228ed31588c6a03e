/*
 * Holds one shop list entry as parsed fields: exhibit, photo, status, time window and badges.
 * toShowcase copies only the id and six exhibit and photo fields into a new Showcase and leaves
 * the rest behind.
 */
package com.veldatia.boohee_shop.shop_cart.entity

import com.belnofen.common_library.model.shop.Showcase

/**
 * Only status and the custom and badge fields are var, so they alone can change after
 * construction; the trailing nullable fields may be absent.
 */
data class ShopListBean(
        val id: Long,
        val exhibit: String,
        val page_title: String,
        val default_photo_url: String,
        val default_photo_height: Int,
        val default_photo_width: Int,
        val exhibit_type: String,
        val name: String,

        val icon_url: String,
        val image: String,
        var status: String,
        val status_icon: String,

        val position: Int,

        val title: String,
        val sub_title: String,
        val picture_url1: String,
        val picture_url2: String,
        val redirect_url: String,
        val display: Boolean,
        val start_time: String,
        val end_time: String,

        val state: String,
        var custom_url: String?,
        var badges_url: String?,
        var badges_width: Long?,
        var badges_height: Long?,
        val new_tag: String?,
        val image_url: String?,
        val badge: String?,
        val link_url: String?
){
    fun toShowcase():Showcase{
        var showCase = Showcase()
        // toInt keeps the low 32 bits, so an id above Int range wraps, e.g. 4294967297 becomes 1.
        showCase.id = this.id.toInt()
        showCase.exhibit_type = this.exhibit_type
        showCase.exhibit = this.exhibit
        showCase.page_title = this.page_title
        showCase.default_photo_url = this.default_photo_url
        showCase.default_photo_height = this.default_photo_height
        showCase.default_photo_width = this.default_photo_width

        // Showcase fields not set above keep whatever its no-argument constructor gave them.
        return showCase
    }
}
