/*
 * Mutable per-circle profile settings: two nullable text fields plus five required boolean
 * switches.
 */
package com.belnofen.common_library.model.companionCircle

/**
 * No field has a default, so constructors must pass all seven.
 */
data class UserProfileData(
    var cycle_flag: String?, // 圆圈个性标签
    var cycle_nickname: String?, // 用户在圆圈中昵称
    var bullet_screen_switch: Boolean, // 是否打开弹幕通知开关；true：打开，false：关闭
    var cycle_remind_pop_switch: Boolean, // 是否开启弹窗提醒；true：打开，false：关闭
    var cycle_remind_push_switch: Boolean, // 是否开启推送提醒；true：打开，false：关闭
    var message_board_push_switch: Boolean, // 是否开启留言板推送通知；true：打开，false：关闭
    var show_record_detail_switch: Boolean, // 是否允许展示记录详情；true：允许，false：不允许
)
