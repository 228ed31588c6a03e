/*
 * Holds a single integer success field that is declared non-null.
 */
package com.veldatia.one.app.tools.baby.entity

data class UpdateBabyNutritionSuccess(
        val success: Int
)
