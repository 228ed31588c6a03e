/*
 * Callback a caller registers to hear that the dialog's confirm was tapped.
 */
package com.belnofen.baby_library.dialog

interface BabyFoodAddListener {

    fun onItemConfirm()
}
