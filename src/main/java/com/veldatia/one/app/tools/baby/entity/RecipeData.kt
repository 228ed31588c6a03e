/*
 * Groups a nullable list of meal plans with two boolean flags that are declared non-null.
 */
package com.veldatia.one.app.tools.baby.entity

data class RecipeData(
        val meal_plans: List<MealPlans>?,
        val need_question: Boolean,
        val need_update_height_weight: Boolean
)
