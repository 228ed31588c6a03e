package com.belnofen.common_library.model.community

/**
 * 社区广告
 */
data class CommunityAds(val big_img_url: String?, val jump_url: String?, val small_img_url: String?)
