/*
 * Wraps exactly one non-null BabyFoodHistogramData in its data field.
 */
package com.belnofen.baby_library.entity

data class BabyFoodHistogramResp(val data: BabyFoodHistogramData)
