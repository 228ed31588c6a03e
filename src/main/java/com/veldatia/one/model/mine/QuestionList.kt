/*
 * Wraps QuestionData items with msg and success fields; answered can change after construction.
 */
package com.veldatia.one.model.mine

data class QuestionList(val data: List<QuestionData>,
                        val msg: String,
                        val success: Boolean,
                        var answered: Boolean)
