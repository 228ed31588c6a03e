/*
 * Defines the integer energy levels and maps each level to its display text.
 */
package com.belnofen.common_library.model.energy

class Energy {
    companion object {
        // 0表示未选择状态，1表示感到疲惫，2表示一般般，3表示元气满满
        const val NORMAL = 0
        const val EXHAUSTED = 1
        const val GENERAL = 2
        const val GOOD = 3
        const val EXHAUSTED_TEXT = "感到疲惫"
        const val GENERAL_TEXT = "一般般"
        const val GOOD_TEXT = "元气满满"
        const val MORNING = "morning"
        const val LUNCH = "lunch"

        /**
         * Levels 1 to 3 get their text; 0 (NORMAL) and any unknown value return the unrecorded
         * label, trailing space included.
         */
        fun getEnergyStatusDesc(status: Int): String {
            return when (status) {
                EXHAUSTED -> EXHAUSTED_TEXT
                GENERAL -> GENERAL_TEXT
                GOOD -> GOOD_TEXT
                else -> "未记录 "
            }
        }
    }

}
