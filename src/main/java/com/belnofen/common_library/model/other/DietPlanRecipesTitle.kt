/*
 * Pairs a name with an integer calorie; equality compares both values.
 */
package com.belnofen.common_library.model.other

data class DietPlanRecipesTitle(
    val name:String,
    val calorie:Int
)
