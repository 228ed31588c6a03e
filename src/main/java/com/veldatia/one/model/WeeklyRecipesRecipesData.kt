/*
 * One day's entry in WeeklyRecipes.data, found by day_index, with its meal groups in
 * meal_type_items.
 */
package com.veldatia.one.model

data class WeeklyRecipesRecipesData(val day_index: Int, val diet_items_count: Int, val refer_count: Int,
                                    val meal_type_items: List<WeeklyRecipesMealTypeItem>)
