/*
 * Groups five nappy-statistics lists: poo times, pee times, poo colour, pee amount and poo shape.
 * Any of them may be null independently of the others.
 */
package com.belnofen.baby_library.entity

data class BabyNappyHistogramData(
    val poo_times: MutableList<BabyPooTimesData>?,
    val pee_times: MutableList<BabyPeeTimesData>?,
    val poo_color: MutableList<BabyPooColorData>?,
    val pee_amount: MutableList<BabyPeeAmountData>?,
    val poo_shape: MutableList<BabyPooShapeData>?
)
