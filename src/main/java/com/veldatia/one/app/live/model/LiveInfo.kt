package com.veldatia.one.app.live.model

/**
 * Only the nullable Strings have defaults; comment_enabled, id and coupon_template_id must always
 * be passed.
 */
data class LiveInfo(
    var video_url: String? = null,  // 直播的视频 URL
    var comment_enabled: Boolean, // 是否开启评论
    var id: Int, // 直播的 ID
    var coupon_template_id: Int, // 直播对应的优惠劵
    var title: String? = null // 直播的标题
)
