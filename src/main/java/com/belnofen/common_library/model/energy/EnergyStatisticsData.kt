/*
 * Four float figures for one session: enough, lack, normal and total.
 */
package com.belnofen.common_library.model.energy

data class EnergyStatisticsData(
        val enough: Float,
        val lack: Float,
        val normal: Float,
        val total: Float
)
