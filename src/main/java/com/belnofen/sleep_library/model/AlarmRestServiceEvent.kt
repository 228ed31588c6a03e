/*
 * Immutable data holder carrying a single on/off flag named isEnable.
 */
package com.belnofen.sleep_library.model

data class AlarmRestServiceEvent(val isEnable: Boolean)
