/*
 * Wraps a single, non-null BabyNappyHistogramData under the data property.
 */
package com.belnofen.baby_library.entity

data class BabyNappyHistogramResp(
    val data: BabyNappyHistogramData
)
