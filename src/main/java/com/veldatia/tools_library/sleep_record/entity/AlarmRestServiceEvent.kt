package com.veldatia.tools_library.sleep_record.entity

/**
 * 闹钟开关事件
 */
data class AlarmRestServiceEvent(
    val isEnable: Boolean
)
