/*
 * Wraps a nullable list of DayPlan, so a reader must handle a missing list as well as an empty
 * one.
 */
package com.veldatia.one.app.tools.baby.entity

data class MealPlans(
        val day_plan: List<DayPlan>?
)
