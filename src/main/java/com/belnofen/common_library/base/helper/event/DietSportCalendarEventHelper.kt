/*
 * Turns food and sport change events from other modules into one DietSportCalendarEvent, whose
 * type tells the calendar page what changed. The page then handles a single event class. Per the
 * EventBus naming convention, each onEventMainThread overload runs on the main thread for its
 * event type once this object is registered.
 */
package com.belnofen.common_library.base.helper.event

import com.belnofen.common_library.base.helper.event.entity.DietSportCalendarEvent
import com.belnofen.common_library.base.helper.event.entity.DietSportCalendarEventType
import com.veldatia.one.event.AddFoodFinishEvent
import com.veldatia.one.event.AddSportFinish
import com.belnofen.common_library.event.DeleteFoodEvent
import com.belnofen.common_library.event.DeleteFoodPhotoEvent

import de.greenrobot.event.EventBus

/**
 * @desc   饭食运动日历页面 Event Helper
 */
class DietSportCalendarEventHelper : BaseEventHelper() {

    /**
     * The incoming event's contents are ignored; only its class selects which enum value is
     * posted.
     */
    fun onEventMainThread(event: DeleteFoodEvent) {
        EventBus.getDefault().post(DietSportCalendarEvent(DietSportCalendarEventType.DeleteFood))
    }

    fun onEventMainThread(event: DeleteFoodPhotoEvent) {
        EventBus.getDefault().post(DietSportCalendarEvent(DietSportCalendarEventType.DeleteFoodPhoto))
    }

    fun onEventMainThread(event: AddFoodFinishEvent) {
        EventBus.getDefault().post(DietSportCalendarEvent(DietSportCalendarEventType.AddFoodFinish))
    }

    fun onEventMainThread(event: AddSportFinish) {
        EventBus.getDefault().post(DietSportCalendarEvent(DietSportCalendarEventType.AddSportFinish))
    }
}
