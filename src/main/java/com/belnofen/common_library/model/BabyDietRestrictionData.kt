/*
 * Bundles a nullable head_tip string with three nullable nutrient and diet sections.
 */
package com.belnofen.common_library.model

data class BabyDietRestrictionData(
    var head_tip: String?,
    var main_nutrients: MainNutrients?,
    var three_nutrients: ThreeNutrients?,
    var balance_diet: BalanceDiet?
)
