/*
 * Holds a named setting entry and whether it is currently selected.
 */
package com.belnofen.common_library.model

data class NutritionSettingData(
    var name: String,
    var select: Boolean,
)
