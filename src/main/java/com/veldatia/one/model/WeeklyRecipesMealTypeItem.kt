/*
 * Groups one meal's diet items under the meal_type number and its meal_type_text.
 */
package com.veldatia.one.model

data class WeeklyRecipesMealTypeItem(val meal_type: Int, val meal_type_text: String, val diet_items: List<WeeklyRecipesDietItem>)
