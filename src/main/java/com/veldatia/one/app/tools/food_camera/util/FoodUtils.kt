/*
 * Turns a meal type key into the label shown for that meal.
 */
package com.veldatia.one.app.tools.food_camera.util

import android.text.TextUtils

object FoodUtils {

    /**
     * An empty key and any unknown key both return the same label as "lunch_snack" and "add_meal",
     * so this never returns null or empty; for example, "dinner" gives its own label and "brunch"
     * gives the fallback.
     */
    fun getMealType(type: String): String {
        if(TextUtils.isEmpty(type) ){
            return  "午加餐"
        }
       when(type){
            "breakfast"-> return "早餐"
            "lunch"-> return "午餐"
            "dinner"-> return "晚餐"
            "breakfast_snack"-> return "早加餐"
            "lunch_snack"-> return "午加餐"
            "add_meal"-> return "午加餐"
            "dinner_snack"-> return "晚加餐"
        }
        return  "午加餐"
    }
}
