package com.veldatia.one.home.ui.widget

/**
 * Receives the energy code EnergyView sends when a flower is tapped.
 */
interface RecordEnergyListener {
    /**
     * 记录精力的状态（1-不足；2-一般；3-充足）
     */
    fun selectEnergyStatus(status: Int)
}
