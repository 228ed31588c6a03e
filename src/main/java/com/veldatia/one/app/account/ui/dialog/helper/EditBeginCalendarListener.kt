/*
 * Callback passing an optional begin weight and pregnancy begin date.
 */
package com.veldatia.one.app.account.ui.dialog.helper

interface EditBeginCalendarListener {
    /**
     * 修改怀孕开始时间
     */
    fun editBeginDate(beginWeight: Float?, beginDate: String?)

    fun setBeginWeight()
}
