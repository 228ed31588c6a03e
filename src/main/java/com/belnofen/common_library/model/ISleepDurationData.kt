/*
 * Contract for sleep duration data, giving rest and sleep as Float ratios.
 */
package com.belnofen.common_library.model

interface ISleepDurationData {
    fun restRatio(): Float
    fun sleepRatio(): Float
}
