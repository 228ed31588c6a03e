/*
 * Posts one tracking event by name, with no parameters, through SensorsApi.
 */
package com.belnofen.common_library.utils.sensor

import com.veldatia.core.util.SensorsApi

object PersonalCenterSensorsUtils {
    /**
     * 点击会员中心图片
     */
    fun click_member_center_banner_APP() {
        SensorsApi.postCommonEvent("click_member_center_banner_APP")
    }
}
