package com.belnofen.common_library.model.shop

/**
 * 商城首页数据
 */
data class ShopHome(
    val banner_showcases: List<BannerShowcase>,
    val shop_modules: List<ShopModules>,
    val categories: List<Category>
)
