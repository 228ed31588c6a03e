/*
 * Maps a meal-type key to a Chinese meal label, always returning a label, even for unknown input.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.utils

import android.text.TextUtils

object FoodUtils {
    fun getMealType(type: String): String {
        // Empty input and any unknown key, e.g. "brunch", return the same label as "add_meal" and
        // "lunch_snack".
        if (TextUtils.isEmpty(type)) {
            return "午加餐"
        }
        when (type) {
            "breakfast" -> return "早餐"
            "lunch" -> return "午餐"
            "dinner" -> return "晚餐"
            "add_meal" -> return "午加餐"
            "dinner_snack" -> return "晚加餐"
            "breakfast_snack" -> return "早加餐"
            "lunch_snack" -> return "午加餐"
            else -> return "午加餐"
        }
    }
}
