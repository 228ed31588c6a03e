/*
 * Outermost layer of the weekly recipes result: a success flag and message, with data holding day
 * entries, then meal groups, then diet items.
 */
package com.veldatia.one.model

data class WeeklyRecipes(val success: Boolean, val msg: String, val data: List<WeeklyRecipesRecipesData>)
