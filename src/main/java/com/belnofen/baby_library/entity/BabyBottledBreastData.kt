/*
 * Histogram entry labeled by its date that shows its times count.
 */
package com.belnofen.baby_library.entity

data class BabyBottledBreastData(val date: String, val times: Int) : BabyHistogramAbstract {
    override fun labelName(): String = date

    override fun currentValue(): String = times.toString()

    /**
     * Fraction of ten, capped at 1: times 4 gives 0.4 and 15 gives 1.
     */
    override fun getScale(): Float = if (times > 10) 1f else times / 10f

}
