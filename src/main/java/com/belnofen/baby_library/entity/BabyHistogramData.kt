/*
 * Groups four feeding-statistics lists: breast-feed times, bottled times, formula milk amount and
 * bottled breast amount. Each list is nullable on its own, so a reader must check each one before
 * iterating.
 */
package com.belnofen.baby_library.entity

data class BabyHistogramData(
    val breast_feed_times: MutableList<BabyBreastFeedData>?,
    val bottled_times: MutableList<BabyBottledBreastData>?,
    val formula_milk_amount: MutableList<FormulaMilkAmountData>?,
    val bottled_breast_amount: MutableList<BottledBreastAmountData>?
)
