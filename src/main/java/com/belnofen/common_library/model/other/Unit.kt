/*
 * All fields are mutable; only unit_id is numeric, the rest are strings.
 */
package com.belnofen.common_library.model.other

data class Unit (
    var unit_id: Int,
    var amount: String,
    var unit: String,
    var weight: String,
    var eat_weight: String,
    var calory: String
)
