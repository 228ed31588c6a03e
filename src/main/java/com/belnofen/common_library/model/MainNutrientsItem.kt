/*
 * Holds one nutrient entry as four mutable strings, any of which may be null.
 */
package com.belnofen.common_library.model

data class MainNutrientsItem(
    var name: String?,
    var rec_intake: String?,
    var doc: String?,
    var source: String?
)
