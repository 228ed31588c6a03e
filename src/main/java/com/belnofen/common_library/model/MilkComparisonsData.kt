/*
 * Holds one milk powder product's descriptive fields, each nullable, plus a selected Int that can
 * change after construction.
 */
package com.belnofen.common_library.model

data class MilkComparisonsData(
    val applicable_age: String?,
    val brand: String?,
    val food_id: String?,
    val formula_registration_number: String?,
    val mid_photo_url: String?,
    val milk_powder_type: String?,
    val production_place: String?,
    val show_name: String?,
    val source_address: String?,
    val spec: String?,
    val stage: String?,
    val food_code: String?,
    var selected: Int,

    )
