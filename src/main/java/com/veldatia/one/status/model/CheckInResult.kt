package com.veldatia.one.status.model

/**
 * 打卡结果
 */
class CheckInResult(val checked: Boolean, val checkin_days: Int)
