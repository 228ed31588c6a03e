package com.veldatia.one.app.live.entity

/**
 * Only the String fields have defaults, and those stay nullable, so null is still possible; the
 * Int and Boolean fields must always be given. background_img, status, begin_at and enable_live
 * are var, so they can change after creation.
 */
data class LiveRoomDataEntity(
    var background_img: String? = "",// 背景图
    val group_id: String? = "",// 创建成功的tim直播群聊room id
    val head_icon: String? = "",// 主播头像
    val id: Int,
    val room_session_id: Int,// 直播间session id
    val users_count: Int,// 直播房间在线用户数
    val is_follow: Boolean,// 是否关注主播
    val play_uri: String? = "",
    val room_name: String? = "",// 直播间名称
    val room_type: String? = "",// 直播房间类型
    val goods_num: Int,// 已添加商品
    var status: String? = "",// 当前直播间状态
    val user_identifier: String? = "",// 当前用户在im的userid
    val usersig: String? = "",// 当前用户在tim的usersig
    var begin_at: String? = "", // 预告时间
    val current_time: String? = "", // 当前时间
    var enable_live: Boolean,// 是否允许发起直播
    val current_country: String? = "China",// 当前国家
    val session_up_count: Int,// 直播场次点赞数
    val lottery: LotteryEntity?,// 抽奖
    val room_post: String? = "", // 预告图片
    val share_content: String? = "", // 分享描述
    val share_link: String? = "", // 分享链接
    val share_image: String? = "",// 分享图
    val share_title: String? = "", // 分享标题
    val bullet_screen: List<LiveRoomMsgEntity>? = null// 预加载的弹幕
)
