/*
 * Callback with a single hook for refreshing the energy record.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage

interface EnergyRecordListener {
    fun energyRecordRefresh()
}
