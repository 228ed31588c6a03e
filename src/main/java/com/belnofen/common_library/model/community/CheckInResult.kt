package com.belnofen.common_library.model.community

/**
 * 签到信息
 */
class CheckInResult(val checked: Boolean, val checkin_days: Int)
