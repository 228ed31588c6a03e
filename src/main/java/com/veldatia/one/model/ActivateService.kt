/*
 * Holds cellphone, wechat_no and begin_time strings for one ActivateService value.
 */
package com.veldatia.one.model

data class ActivateService(
    val cellphone: String,
    val wechat_no: String,
    val begin_time: String
)
