/*
 * Groups the diet items of one meal type, given both as a number and as text.
 */
package com.belnofen.common_library.model.tools

data class WeeklyRecipesMealTypeItem(
    val meal_type: Int,
    val meal_type_text: String,
    val diet_items: List<WeeklyRecipesDietItem>
)
