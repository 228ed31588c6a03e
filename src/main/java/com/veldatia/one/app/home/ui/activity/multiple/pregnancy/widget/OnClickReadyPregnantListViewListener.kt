/*
 * Callback contract with one hook for asking that a tip dialog be shown.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

interface OnClickReadyPregnantListViewListener {

    fun onClickShowTipDialog()

}
