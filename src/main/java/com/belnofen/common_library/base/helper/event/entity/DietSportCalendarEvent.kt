package com.belnofen.common_library.base.helper.event.entity

/**
 * @desc   饭食运动日历页面 Event Entity
 */
data class DietSportCalendarEvent(
        val type: DietSportCalendarEventType
)
