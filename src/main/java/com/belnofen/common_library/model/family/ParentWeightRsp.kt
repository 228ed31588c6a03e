/*
 * Response wrapper pairing a WeightData payload with a success flag.
 */
package com.belnofen.common_library.model.family

data class ParentWeightRsp(
    val data: WeightData,
    val success: Boolean
)
