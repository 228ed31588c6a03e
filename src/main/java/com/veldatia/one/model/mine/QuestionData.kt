/*
 * Holds one question and its Answer options; answer defaults to -1 and can be reassigned.
 */
package com.veldatia.one.model.mine

data class QuestionData(var answer: Int = -1, val title: String, val name: String, val options: List<Answer>)
