/*
 * Holds one day's meal groups; its count fields are stored as given and are not computed from the
 * list.
 */
package com.belnofen.common_library.model.tools

data class WeeklyRecipesRecipesData(
    val day_index: Int,
    val diet_items_count: Int,
    val refer_count: Int,
    val meal_type_items: List<WeeklyRecipesMealTypeItem>
)
