/*
 * Wraps SpecialQuestionData items with msg and success fields, all declared read-only.
 */
package com.veldatia.one.model.mine

data class SpecialQuestionList(val data: List<SpecialQuestionData>,
                               val msg: String,
                               val success: Boolean)
