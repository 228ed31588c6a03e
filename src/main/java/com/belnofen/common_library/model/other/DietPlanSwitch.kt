/*
 * Single boolean, show_plans, wrapped as a one-field data class.
 */
package com.belnofen.common_library.model.other

data class DietPlanSwitch(
    val show_plans: Boolean
)
