package com.belnofen.baby_library.entity

import java.io.Serializable

/**
 * Description: 宝宝信息修改成功事件
 */
data class BabyChangeSuccessEvent(var babyId: Int, var growth_report_url: String?) : Serializable
