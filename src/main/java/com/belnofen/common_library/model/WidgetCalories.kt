/*
 * Groups calorie budget and eaten values, an eating-record day count, record and display flags,
 * and a nested WidgetNurtiDashData.
 */
package com.belnofen.common_library.model

data class WidgetCalories(
    val budget_calory: Float,
    val eat_calory: Float,
    val eating_record_day_count: Float,
    val is_record_eating: Boolean,
    val nurti_dash_data: WidgetNurtiDashData,
    val show_nutri_dash: Boolean,
    val using_custom_budget_calory: Boolean
)
