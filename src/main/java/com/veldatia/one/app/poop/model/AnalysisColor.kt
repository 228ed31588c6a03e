/*
 * Holds a color's hex, name and string value; as bar data it always reports an empty label and
 * zero.
 */
package com.veldatia.one.app.poop.model

import com.veldatia.chart.barchart.IBarData

/**
 * The JVM getter is renamed so the String value property does not clash with the Float getValue()
 * override.
 */
data class AnalysisColor(val hex: String, val name: String, @get:JvmName("getValue_2") val value: String) : IBarData {

    override fun getLabelName(): String {
        return ""
    }

    override fun getValue(): Float {
        return 0f
    }
}
