/*
 * Carries one integer food_id; as a data class, bodies with equal ids compare equal.
 */
package com.belnofen.common_library.model

data class MilkCompareBody(
    var food_id: Int
)
