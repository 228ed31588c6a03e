/*
 * Carries one flag telling whether goods tags should be shown.
 */
package com.belnofen.common_library.model.shop

data class ShopHomeAbsRsp(
    val is_goods_tags_show:Boolean,
)
