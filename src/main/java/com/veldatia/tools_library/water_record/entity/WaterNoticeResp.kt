/*
 * Response wrapper whose nullable data holds the reminder settings.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterNoticeResp(val data: WaterNoticeData?)
