/*
 * Pairs a meal type number and display text with its food entries.
 */
package com.veldatia.one.model

data class DailyRecipesMealTypeItem(
        val meal_type: Int, val meal_type_text: String,
        val diet_items: List<DailyRecipesDietItem>
)
