/*
 * Wraps the mutable list of foods being compared; the list may be null.
 */
package com.belnofen.baby_library.bean

data class MilkPowderCompareDetailData(val foods: MutableList<FoodsData>?)
