/*
 * Wraps a single integer calorie total in its own distinct type.
 */
package com.belnofen.common_library.model.other

data class DietPlanRecipesTotalCalorie(
    val calorie:Int
)
