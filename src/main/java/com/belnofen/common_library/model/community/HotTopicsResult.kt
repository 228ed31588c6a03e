package com.belnofen.common_library.model.community

/**
 * 热门话题
 */
class HotTopicsResult(val topics: List<HotTopic>?, val community_ads:
List<CommunityAds>?)
