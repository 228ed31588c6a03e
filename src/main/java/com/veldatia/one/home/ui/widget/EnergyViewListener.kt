package com.veldatia.one.home.ui.widget

/**
 * Receives taps on EnergyView's status cards; which card is not reported.
 */
interface EnergyViewListener {
    fun clickEnergy()
}
