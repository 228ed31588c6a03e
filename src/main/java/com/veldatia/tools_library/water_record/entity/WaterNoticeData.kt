/*
 * Reminder settings: three boolean switches plus nullable begin, end and duration strings.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterNoticeData(
        var need_notice: Boolean,
        var close_notice_after_finish: Boolean,
        var smart_notice: Boolean,
        var begin_at: String?,
        var end_at: String?,
        var notice_duration: String?)
