/*
 * Contract for a histogram entry that supplies a label, a float scale and its current value as
 * text.
 */
package com.belnofen.baby_library.entity

interface BabyHistogramAbstract {
    fun labelName():String
    fun getScale():Float
    fun currentValue():String
}
