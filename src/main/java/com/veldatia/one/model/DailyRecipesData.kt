/*
 * Holds one day's recipe counts and its meals grouped by type.
 */
package com.veldatia.one.model

data class DailyRecipesData(val day_index: Int, val diet_items_count: Int, val refer_count: Int,
                            val meal_type_items: List<DailyRecipesMealTypeItem>)
