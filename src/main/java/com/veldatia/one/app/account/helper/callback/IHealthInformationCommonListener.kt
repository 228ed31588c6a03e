/*
 * Declares the one setter that ILossListener and IMuscleListener both inherit.
 */
package com.veldatia.one.app.account.helper.callback

interface IHealthInformationCommonListener {
    fun setLosePerWeekOrMonth(losePerWeekOrMonth: Float?)
}
