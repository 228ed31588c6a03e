/*
 * Holds one shop category with its id, name, description, icon, custom URL and sized badge image.
 */
package com.veldatia.one.model

data class ShopCategoriseListResp(
        val badges_height: Int,
        val badges_url: String,
        val badges_width: Int,
        val custom_url: String,
        val description: String,
        val icon_url: String,
        val id: Long,
        val name: String,
) {
}
