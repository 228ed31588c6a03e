/*
 * Holds one question record; id defaults to zero, every other field to null.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyQuestionItem(
    var id: Int = 0,
    var title: String? = null,
    var answer_tip: String? = null,
    var right_answer: String? = null,
    var answers: List<String>? = null
)
