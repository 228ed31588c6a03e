/*
 * Callbacks the food edit dialog makes after a confirm or delete.
 */
package com.belnofen.baby_library.dialog

interface BabyFoodModifyListener {

    fun onItemDelete()

    fun onItemConfirm()
}
