/*
 * Callback reporting an entered initial weight or a date-selection request.
 */
package com.veldatia.one.app.account.ui.dialog.helper

interface EditBeginWeightListener {
    /**
     * 修改初始化体重
     */
    fun editBeginWeight(weight: Float)

    /**
     * 选择怀孕开始日期
     */
    fun selectCalendar()
}
