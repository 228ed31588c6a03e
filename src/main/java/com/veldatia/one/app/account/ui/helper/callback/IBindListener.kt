/*
 * Callbacks that report a nickname when a social account is bound and report unbinding, one pair
 * each for Weibo, Weixin and QQ.
 */
package com.veldatia.one.app.account.ui.helper.callback

interface IBindListener {

    fun bindWeibo(nickname: String?)

    fun bindWeixin(nickname: String?)

    fun bindQQ(nickname: String?)

    fun unbindWeibo()

    fun unbindWeixin()

    fun unbindQQ()
}
