/*
 * Wraps a nullable, mutable list of BabyFoodData histogram entries.
 */
package com.belnofen.baby_library.entity

data class BabyFoodHistogramData(val complementary_food_times: MutableList<BabyFoodData>?)
