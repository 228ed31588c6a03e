/*
 * Holds one date's sleep count and scales it the same way as the pee and poo counts, capping at
 * ten.
 */
package com.belnofen.baby_library.entity

data class BabySleepTimesData(
        val date: String,
        val times: Int) : BabyHistogramAbstract {
    override fun getScale(): Float
        = if (times > 10) 1f else times.div(10.0f)
    override fun labelName(): String = date
    override fun currentValue(): String = times.toString()
}
