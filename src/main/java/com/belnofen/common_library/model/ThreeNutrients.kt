/*
 * Groups ThreeNutrientsItem entries under a name; both fields may be null.
 */
package com.belnofen.common_library.model

data class ThreeNutrients(
    var name: String?,
    var items: MutableList<ThreeNutrientsItem>?
)
