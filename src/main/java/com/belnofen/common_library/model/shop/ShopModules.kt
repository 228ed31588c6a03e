/*
 * Holds one shop home module; getFlashSale wraps its start and end time strings into a FlashSale.
 */
package com.belnofen.common_library.model.shop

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
     * 闪购
     */
    fun getFlashSale(): FlashSale {
        // Passes both time strings unchanged, start first.
        return FlashSale(start_time, end_time)
    }
}
