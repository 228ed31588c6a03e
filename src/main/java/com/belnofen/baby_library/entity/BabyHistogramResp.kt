/*
 * Wraps a single, non-null BabyHistogramData under the data property.
 */
package com.belnofen.baby_library.entity

data class BabyHistogramResp(
    val data: BabyHistogramData
)
