/*
 * Holds one question with SpecialAnswer options; answer has no default and can be reassigned.
 */
package com.veldatia.one.model.mine

data class SpecialQuestionData(var answer: Int,
                               val title: String,
                               val name: String,
                               val options: List<SpecialAnswer>
)
