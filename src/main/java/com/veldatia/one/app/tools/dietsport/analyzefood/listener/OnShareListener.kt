/*
 * Callback contract with one no-argument method for each share target, plus save.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.listener

interface OnShareListener {
    fun weichat()

    fun moment()

    fun qq()

    fun boohee()

    fun weibo()

    fun save()
}
