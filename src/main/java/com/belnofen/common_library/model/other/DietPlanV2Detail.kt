/*
 * Describes one diet plan food entry: an amount in a unit, image, code and calory.
 */
package com.belnofen.common_library.model.other

data class DietPlanV2Detail(
    val name: String,
    val amount: Int,
    val unit: String,
    val image_url: String,
    val code: String,
    val calory: Int,
    val unit_id: Int
)
