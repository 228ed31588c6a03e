/*
 * One food entry: image URL, name, units text, integer calorie and a code string.
 */
package com.belnofen.common_library.model.other

data class DietPlanRecipesFood(
    val imgUrl:String,
    val name:String,
    val units:String,
    val calorie:Int,
    val code:String
)
