/*
 * Splits ingredient rows into main, vitamin, mineral and optional lists, any of which may be null.
 */
package com.belnofen.baby_library.bean

data class IngredientInfo(
    val main: MutableList<IngredientInfoMain>?,
    val vitamin: MutableList<IngredientInfoMain>?,
    val minerals: MutableList<IngredientInfoMain>?,
    val optional: MutableList<IngredientInfoMain>?
)
