package com.veldatia.tools_library.poop_record.entity

import com.veldatia.chart.barchart.IBarData
import com.veldatia.chart.piechart.IPieData

data class PoopAnalysisData(
    val hex: String,
    val name: String,
    // Renamed getter avoids a clash with the chart interfaces' getValue(): Float
    @get:JvmName("getValue_2")
    val value: String
) : IBarData, IPieData {

    override fun getLabelName(): String {
        return name
    }

    /**
     * Parses on every call: "12.5" gives 12.5f, and a non-numeric string throws
     * NumberFormatException.
     */
    override fun getValue(): Float {
        return value.toFloat()
    }


}
