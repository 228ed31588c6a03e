/*
 * Declares one callback method, onCountDown, taking no arguments and returning nothing.
 */
package com.veldatia.one.app.shop.widgets

interface OnCountDownEndListener {
    fun onCountDown()
}
