/*
 * Adapts a float value and label to IPieData, so getValue returns mValue and getLabelName returns
 * name.
 */
package com.veldatia.tools_library.energy_record.entity

import com.veldatia.chart.piechart.IPieData

data class EnergyPieData(val mValue: Float = 0f, val name: String = "", val hex: String = ""): IPieData {

    override fun getLabelName(): String {
        return name
    }

    override fun getValue(): Float {
        return mValue
    }

}
