/*
 * Declares a phase setter and a getter for the phase's text.
 */
package com.veldatia.one.app.account.helper.callback

interface IHealthPhaseListener {

    fun setPhase(phase: String?)

    fun getPhaseText(): String?
}
