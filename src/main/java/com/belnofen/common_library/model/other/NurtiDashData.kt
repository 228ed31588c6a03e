/*
 * Groups carbohydrate, fat and protein values, each held as Data.
 */
package com.belnofen.common_library.model.other

data class NurtiDashData(
    val carbohydrate: Data,
    val fat: Data,
    val protein: Data
)
