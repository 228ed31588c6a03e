/*
 * One chart point; getRealValue shifts status down by one, so 3 becomes 2, and EXHAUSTED or
 * unknown values give 0.
 */
package com.belnofen.common_library.model.energy

data class EnergyChartModel(val status: Int, val date: String) {
    fun getRealValue(): Int {
        return when (status) {
            2 -> 1
            3 -> 2
            else -> 0
        }
    }
}
