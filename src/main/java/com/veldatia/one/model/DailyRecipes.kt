/*
 * Holds a daily recipes response and maps the current local hour to a meal type number.
 */
package com.veldatia.one.model

import java.util.Calendar

data class DailyRecipes(val success: Boolean, val msg: String, val data: DailyRecipesData) {

    fun getMealType(): Int =
            Calendar.getInstance().let {
                it[Calendar.HOUR_OF_DAY].let {
                    // Hours 0-9 give 1, 10 gives 2, 11-14 give 3, 15-16 give 4, and 17-23 give 5,
                    // so 13:30 yields 3.
                    when (it) {
                        in 0..9 -> 1
                        in 10..10 -> 2
                        in 11..14 -> 3
                        in 15..16 -> 4
                        else -> 5
                    }
                }
            }
}
