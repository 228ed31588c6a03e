/*
 * Groups three nullable analysis sections with has_done and need_done counts and a has_evaluation
 * flag.
 */
package com.belnofen.common_library.model

data class BabyAnalysisData(
    var classification : ClassificationData?,
    var nutrient : NutrientData?,
    var microelement : Microelement?,
    var has_done : Int,
    var need_done : Int,
    var has_evaluation : Boolean
)
