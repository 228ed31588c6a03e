/*
 * Gives one callback per share or save target offered to users.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget.callback

interface OnShareListener {
    fun moment()

    fun weichat()

    fun qq()

    fun boohee()

    fun save()

    fun weibo()
}
