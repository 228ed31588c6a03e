/*
 * Holds one shop category's page of goods, banners and sub-labels, with paging counters.
 */
package com.belnofen.common_library.model.shop

data class ShopCategory(
    val id:Int,
    val name:String,
    val description:String,
    val total_pages:Int,
    val page:Int,
    val sub_labels:List<SubLabel>,
    val banner_showcases:List<Showcase>,
    val goods:List<Good>,
)
