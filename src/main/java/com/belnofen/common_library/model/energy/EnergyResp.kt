/*
 * Pairs a tips string with a list of energy records.
 */
package com.belnofen.common_library.model.energy

data class EnergyResp(
        val tips: String,
        val record: List<EnergyModel>
)
