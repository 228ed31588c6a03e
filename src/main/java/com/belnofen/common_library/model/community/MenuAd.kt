package com.belnofen.common_library.model.community

/**
 * 广告配置
 */
data class MenuAd(var slug: String, var title: String, var body: String, var image_url: String, var url: String)
