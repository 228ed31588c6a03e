/*
 * Callback the helper uses to tell its host that a change was saved or needed no saving.
 */
package com.veldatia.one.app.account.ui.helper.callback

interface IChangeUserInfoListener {
    fun changeSuccess()
}
