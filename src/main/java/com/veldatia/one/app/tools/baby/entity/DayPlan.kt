/*
 * A day plan entry with an optional time label and an optional list of foods.
 */
package com.veldatia.one.app.tools.baby.entity

data class DayPlan(
        val food_list: List<FoodListData>?,
        val time_text: String?
)
