/*
 * Wraps a nullable WaterRecordDetailData; callers must check for null before reading it.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterRecordDetailResp(
        val data: WaterRecordDetailData?
)
