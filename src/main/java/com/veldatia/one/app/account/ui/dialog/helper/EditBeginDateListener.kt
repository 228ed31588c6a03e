/*
 * Callback delivering a chosen pregnancy begin date string, possibly null.
 */
package com.veldatia.one.app.account.ui.dialog.helper

interface EditBeginDateListener {
    /**
     * 修改怀孕开始时间
     */
    fun editBeginDate(beginDate: String?)
}
