/*
 * Callback through which the milk-type dialog reports the chosen feeding type.
 */
package com.belnofen.baby_library.dialog

interface OnMilkTypeSelectListener {
    fun selectType(type: String)
}
