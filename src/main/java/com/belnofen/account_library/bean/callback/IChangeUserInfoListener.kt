/*
 * Callback contract with one hook, changeSuccess, for a user-info change.
 */
package com.belnofen.account_library.bean.callback

interface IChangeUserInfoListener {
    fun changeSuccess()
}
