/*
 * Callback interface that reports a change to the card at a given index.
 */
package com.veldatia.one.app.tools.baby.ui.widget.callback

interface IBabyCardListener {
    fun changeCard(index: Int)
}
