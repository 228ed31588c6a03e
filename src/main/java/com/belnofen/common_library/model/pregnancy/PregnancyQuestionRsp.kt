/*
 * Wraps an optional PregnancyQuestionItem, a category name and two false-by-default flags.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyQuestionRsp(
    var data: PregnancyQuestionItem? = null,
    var category_name: String? = null,
    var has_completed: Boolean = false,
    var status: Boolean = false
)
