/*
 * Pairs an integer food_id with an integer selected value, both mutable.
 */
package com.belnofen.common_library.model

data class SelectMilkCompareBody(
    var food_id: Int,
    var selected: Int
)
