/*
 * Maps a home card's code string to a drawable resource id, in an enabled or a disabled look. Both
 * functions list the same nine codes, so each listed code gets a matching pair of icons. Any other
 * code, including an empty one, gets the baby icons.
 */
package com.veldatia.one.app.home.util

import com.veldatia.one.R

object CardIconUtils {
    /**
     * For example, "steps_record" returns ic_home_step. Matching is exact and case-sensitive, so
     * "Steps_record" falls through to ic_home_baby.
     */
    fun getEnableCardIcon(type: String): Int {
        return when (type) {
            "weight_record" -> R.drawable.ic_home_weight
            "measure_record" -> R.drawable.ic_home_circumference
            "diet_exercise_record" -> R.drawable.ic_home_calorie
            "steps_record" -> R.drawable.ic_home_step
            "periods_record" -> R.drawable.ic_home_menstruation
            "sleep_record" -> R.drawable.ic_home_sleep
            "diet_plan" -> R.drawable.common_ic_home_food_plan
            "exercise" -> R.drawable.ic_home_sport
            "health_habits" -> R.drawable.ic_home_habit
            else -> R.drawable.ic_home_baby
        }
    }

    /**
     * This is the greyed counterpart of getEnableCardIcon; "steps_record" returns
     * common_ic_home_step_unenable.
     */
    fun getUnEnableCardIcon(type: String): Int {
        return when (type) {
            "weight_record" -> R.drawable.common_ic_home_weight_unenable
            "measure_record" -> R.drawable.common_ic_home_circumference_unenable
            "diet_exercise_record" -> R.drawable.common_ic_home_calorie_unenable
            "steps_record" -> R.drawable.common_ic_home_step_unenable
            "periods_record" -> R.drawable.common_ic_home_menstruation_unenable
            "sleep_record" -> R.drawable.common_ic_home_sleep_unenable
            "diet_plan" -> R.drawable.common_ic_home_food_plan_unenable
            "exercise" -> R.drawable.common_ic_home_sport_unenable
            "health_habits" -> R.drawable.common_ic_home_habit_unenable
            else -> R.drawable.common_ic_home_baby_unenable
        }
    }
}
