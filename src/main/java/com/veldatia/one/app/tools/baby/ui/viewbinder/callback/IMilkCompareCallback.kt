/*
 * Declares one callback that reports whether a food is compared.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder.callback

interface IMilkCompareCallback {

    fun compareCallback(ifCompare: Boolean, foodId: String?)
}
