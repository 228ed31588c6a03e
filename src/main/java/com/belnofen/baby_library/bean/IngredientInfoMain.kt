/*
 * One ingredient row with key, name, unit and value, all nullable strings.
 */
package com.belnofen.baby_library.bean

data class IngredientInfoMain(
    val key: String?,
    val name: String?,
    val unit: String?,
    val value: String?
)
