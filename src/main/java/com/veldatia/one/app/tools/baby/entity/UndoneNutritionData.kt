/*
 * Pairs a non-null name with an integer count, and neither field can be null.
 */
package com.veldatia.one.app.tools.baby.entity

data class UndoneNutritionData(
        val name: String,
        val count: Int
)
