package com.belnofen.common_library.model.pregnancy

/**
 * 清单中的选项单体
 */
data class CheckListData(val code: String, val desc: String, val have: Int, val name: String, val want: Int)
