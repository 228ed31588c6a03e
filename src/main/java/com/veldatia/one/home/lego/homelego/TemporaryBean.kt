/*
 * Keeps one shared TemporaryBean, reached through instance, that holds a mutable periods-update
 * flag.
 */
package com.veldatia.one.home.lego.homelego

/**
 * 全局暂存标记
 */
class TemporaryBean {

    var isPeriodsUpdate: Boolean = false

    companion object {

        @JvmField
        val instance = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = TemporaryBean()
    }
}
