/*
 * String constants for live-room message kinds (MESSAGE_TYPE_*) and share destinations
 * (SHARE_TYPE_*), each value a short lowercase token.
 */
package com.veldatia.one.app.live.entity

/**
 * All values in this file are distinct, so a given string matches at most one constant.
 */
const val MESSAGE_TYPE_JOIN_IM = "join_im"

// 评论
const val MESSAGE_TYPE_MESSAGE = "message"

const val MESSAGE_TYPE_UP = "up"

// 刷新直播间状态
const val MESSAGE_TYPE_REFRESH_LIVE_ROOM = "refresh_live_room"

// 清空消息
const val MESSAGE_TYPE_CLEAR_IM = "clear_im"

// 刷新购物车数量
const val MESSAGE_TYPE_REFRESH_SHOPPING_CART = "refresh_shopping_cart"

// 推送商品
const val MESSAGE_TYPE_SHOW_GOODS = "show_goods"

// 隐藏商品
const val MESSAGE_TYPE_HIDE_GOODS = "hide_goods"

// 抽奖
const val MESSAGE_TYPE_LOTTERY = "lottery"

// 系统消息
const val MESSAGE_TYPE_MESSAGE_SYSTEM = "system_message"

// 直播结束
const val MESSAGE_TYPE_LIVE_FINISH = "live_finish"

// 直播开始
const val MESSAGE_TYPE_LIVE_START = "live_start"

// 微信
const val SHARE_TYPE_WX = "weixin"
// QQ
const val SHARE_TYPE_QQ = "qq"
// 微信朋友圈
const val SHARE_TYPE_CIRCLE = "moments"
// 新浪微博
const val SHARE_TYPE_SINE = "weibo"
