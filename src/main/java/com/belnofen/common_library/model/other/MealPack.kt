/*
 * Immutable meal entry: id, name, calorie text and thumbnail URL.
 */
package com.belnofen.common_library.model.other

data class MealPack(
    val calorie: String,
    val id: Int,
    val name: String,
    val thumb_url: String
)
