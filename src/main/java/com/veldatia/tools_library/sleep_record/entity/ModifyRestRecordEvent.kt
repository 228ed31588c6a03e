package com.veldatia.tools_library.sleep_record.entity

import com.belnofen.common_library.model.sleep.RestData

/**
 * 修改午休记录事件
 */
data class ModifyRestRecordEvent(
    val restData: RestData?
)
