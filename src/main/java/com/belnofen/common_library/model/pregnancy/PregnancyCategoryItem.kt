/*
 * Holds one category row with its course total, the user's answer count and a selection flag.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyCategoryItem(
    var id: Int = 0,
    var name: String? = null,
    var project_code: String? = null,
    var total_count: Int = 0,        //分类下所有课程的数量
    var answer_count: Int = 0,       //用户回答分类下回答的问题的数量
    var current_status: Boolean = false,
    var is_checked: Boolean = false   //用户选择状态 默认为false
)
