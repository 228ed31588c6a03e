/*
 * Holds one food entry with ids, names, a photo URL and calorie values.
 */
package com.belnofen.common_library.model.tools

data class WeeklyRecipesDietItem(
    val food_id: Int,
    val amount: String,
    val food_unit_id: Int,
    val calory: Int,
    val weight: String,
    val id: Int,
    val food_name: String,
    val food_unit_name: String,
    val photo_url: String,
    val code: String,
    val food_calory: String
)
