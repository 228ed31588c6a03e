/*
 * Bundles a success flag and message with a mutable list that callers may change in place.
 */
package com.belnofen.common_library.model.tools

data class WeeklyRecipes(
    val success: Boolean,
    val msg: String,
    val data: MutableList<WeeklyRecipesRecipesData>
)
