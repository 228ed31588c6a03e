/*
 * Wraps a nullable MilkCompareData, so reading if_exist needs a null check first.
 */
package com.belnofen.common_library.model

data class MilkCompareResponse(
    val data: MilkCompareData?
)
