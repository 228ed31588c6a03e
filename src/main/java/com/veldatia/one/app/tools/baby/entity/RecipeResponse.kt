/*
 * Nests RecipeData under a nullable data field, so the chain from data to meal_plans to day_plan
 * can be null at each step.
 */
package com.veldatia.one.app.tools.baby.entity

data class RecipeResponse(
        val data: RecipeData?
)
