/*
 * Declares a weight target setter and a getter for its text.
 */
package com.veldatia.one.app.account.helper.callback

interface IHealthWeightTargetListener {
    fun setWeightTarget(target: String?)

    fun getWeightManagerText(): String?
}
