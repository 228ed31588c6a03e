/*
 * Carries the drinking-reminder begin and end times as mutable strings.
 */
package com.veldatia.one.app.tools.water.event

data class DrinkReminderTimeEvent(
        // 提醒起始时间
        var beginTime: String,

        // 提醒结束时间
        var endTime: String
)
