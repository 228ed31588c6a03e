/*
 * Bundles a meal's photos and food records with calorie and carbohydrate, fat and protein figures,
 * all held as strings; only calorie may be null.
 */
package com.belnofen.common_library.model.other

data class DietMealPreview(
    val calorie: String?,
    val creatable: Boolean,
    val diet_photos: List<RecordPhoto>,
    val eating_records: List<RecordFood>,
    val p_carbohydrate: String,
    val p_fat: String,
    val p_protein: String,
    val w_carbohydrate: String,
    val w_fat: String,
    val w_protein: String
)
