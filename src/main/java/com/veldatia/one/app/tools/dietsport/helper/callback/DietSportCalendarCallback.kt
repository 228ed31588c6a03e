/*
 * Callback for a diet and sport calendar; the implementer gets one-way notifications about record
 * permission, diet scheme and light-fasting state.
 */
package com.veldatia.one.app.tools.dietsport.helper.callback

import com.belnofen.common_library.model.other.FastingDayInfo

interface DietSportCalendarCallback {
    /**
     * 获取是否可以记录
     */
    fun canRecord(canRecord: Boolean)

    /**
     * 轻断食
     */
    fun getDietScheme(dietScheme: String?)

    /**
     * 是否展示轻断食提示
     */
    fun showLightFastTipsView(isShow: Boolean)

    /**
     * 获取轻断食数据
     */
    fun getFastingDayInfo(data: FastingDayInfo?)
}
