/*
 * Immutable meal entry like MealPack, but with calories as an Int.
 */
package com.belnofen.common_library.model.other

data class RecommendMealResp(
    val calories: Int,
    val id: Int,
    val name: String,
    val thumb_url: String
)
