/*
 * Holds one date's pee count for the histogram; the bar height grows with the count and tops out
 * at ten.
 */
package com.belnofen.baby_library.entity

data class BabyPeeTimesData(
        val date: String,
        val times: Int) : BabyHistogramAbstract {
    /**
     * A count of 4 gives 0.4, and any count above 10 gives 1.
     */
    override fun getScale(): Float
        = if (times > 10) 1f else times.div(10.0f)

    override fun labelName(): String = date

    override fun currentValue(): String = times.toString()
}
