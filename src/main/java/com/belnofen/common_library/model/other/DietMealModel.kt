/*
 * Carries one page of meal packs with its page number and the total page count.
 */
package com.belnofen.common_library.model.other

data class DietMealModel(
    val meal_packs: List<MealPack>,
    val page: Int,
    val total_pages: Int
)
