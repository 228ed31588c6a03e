package com.belnofen.common_library.model.other

/**
 * 打卡排行榜顶部的我：昵称、头像、名次（0 及以下为无排名）、打卡天数和获赞数
 */
class HealthUserHeadBean(
    val userName: String?,
    val userPic: String?,
    val userRank: Int,
    val punchDay: String?,
    val likeNum: String?
)
