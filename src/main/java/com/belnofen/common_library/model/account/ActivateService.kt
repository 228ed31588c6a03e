/*
 * Holds cellphone, wechat_no and begin_time as three non-null Strings.
 */
package com.belnofen.common_library.model.account

data class ActivateService(
    val cellphone: String,
    val wechat_no: String,
    val begin_time: String
)
