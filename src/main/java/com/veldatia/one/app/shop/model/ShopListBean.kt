/*
 * Holds one shop list entry and copies part of it into a common library Showcase. Only the id,
 * exhibit fields, page title and default photo URL and size carry over; the rest stay on this
 * bean.
 */
package com.veldatia.one.app.shop.model

import com.belnofen.common_library.model.shop.Showcase

/**
 * As a data class, equals, hashCode and copy use every constructor property, so changing a var
 * field such as status changes equality.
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
        val position: String,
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
        val new_tag: String
) {

    /**
     * 转换Showcase
     */
    fun toShowcase(): Showcase {
        // apply returns the new Showcase after setting its fields.
        return Showcase().apply {
            // The label this@ShopListBean is needed because inside apply plain this is the
            // Showcase, whose field names match. toInt keeps only the low 32 bits, so an id of
            // 2147483648 becomes -2147483648.
            this.id = this@ShopListBean.id.toInt()
            this.exhibit_type = this@ShopListBean.exhibit_type
            this.exhibit = this@ShopListBean.exhibit
            this.page_title = this@ShopListBean.page_title
            this.default_photo_url = this@ShopListBean.default_photo_url
            this.default_photo_height = this@ShopListBean.default_photo_height
            this.default_photo_width = this@ShopListBean.default_photo_width
        }
    }
}
