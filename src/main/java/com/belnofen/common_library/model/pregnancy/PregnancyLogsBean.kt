/*
 * Carries this week's example text and its keywords, an icon-mode flag and PregnancyLogItem
 * entries.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyLogsBean(
    var doc: String? = null, //本周示例提示
    var docSpecial: List<String>? = null, //本周示例关键字0：尿尿 1：大便
    var more_icon: Boolean = false, //true:显示 + false：显示近期
    var list: List<PregnancyLogItem>? = null
)
