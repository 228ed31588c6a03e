/*
 * Groups morning and noon summaries with per-date trend points, plus an is_mask flag.
 */
package com.belnofen.common_library.model.energy

data class EnergyStatistics(
        val is_mask: Boolean,
        val morning: EnergyStatisticsData,
        val noon: EnergyStatisticsData,
        val morning_trend: List<EnergyChartModel>,
        val noon_trend: List<EnergyChartModel>
)
