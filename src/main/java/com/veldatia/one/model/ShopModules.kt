/*
 * Holds one shop module's position, text, picture and redirect URLs, visibility flag, time window
 * and tag.
 */
package com.veldatia.one.model

data class ShopModules(
        val position: Int,
        val title: String,
        val sub_title: String,
        val picture_url1: String,
        val picture_url2: String,
        val redirect_url: String,
        val display: Boolean,
        val start_time: String,
        val end_time: String,
        val new_tag: String
) {
    /**
     * Builds a FlashSale from start_time and end_time, in that order, on each call.
     */
    fun getFlashSale() = com.veldatia.one.model.FlashSale(start_time, end_time)
}
