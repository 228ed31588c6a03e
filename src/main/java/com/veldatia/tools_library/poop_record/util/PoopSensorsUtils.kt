/*
 * Posts fixed analytics event names through SensorsApi, one method per event, without extra
 * properties.
 */
package com.veldatia.tools_library.poop_record.util

import com.veldatia.core.util.SensorsApi

object PoopSensorsUtils {

    fun app_view_bowel_health_record_detail() {
        SensorsApi.postCommonEvent("app_view_bowel_health_record_detail")
    }


    fun app_click_add_bowel_health() {
        SensorsApi.postCommonEvent("app_click_add_bowel_health")
    }
}
