/*
 * Describes one food entry in a meal: food and unit ids and names, calories, string amount and
 * weight, and photo URL.
 */
package com.veldatia.one.model

data class DailyRecipesDietItem(val food_id: Int, val amount: String, val food_unit_id: Int,
                                val calory: Int, val weight: String, val id: Int,
                                val food_name: String, val food_unit_name: String,
                                val photo_url: String, val code: String, val food_calory: String)
