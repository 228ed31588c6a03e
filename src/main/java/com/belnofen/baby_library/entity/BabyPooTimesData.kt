/*
 * Holds one date's poo count; getScale divides it by ten and caps at 1, so 3 gives 0.3.
 */
package com.belnofen.baby_library.entity

data class BabyPooTimesData(
        val date: String,
        val times: Int) : BabyHistogramAbstract {
    override fun getScale(): Float
        = if (times > 10) 1f else times.div(10.0F)
    override fun labelName(): String = date
    override fun currentValue(): String = times.toString()
}
