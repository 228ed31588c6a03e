/*
 * Describes one answer option with selection, display and click flags.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyOptionItem(
    var id: Int = 0,
    var title: String? = null,
    var answer_tip: String? = null, //答案选项
    var isSelect: Boolean = false,
    var isShow: Boolean = false, //是否显示选项 true:答案slelect显示为true
    var isTrue: Boolean, //是否正确选项
    var isClick: Boolean = true
)
