/*
 * Holds one string constant naming the show-change-drink-time-dialog event.
 */
package com.veldatia.tools_library.water_record.event

class ChangeDrinkRecodeTimeEvent {
    companion object {
        const val SHOW_CHANGE_DRINK_TIME_DIALOG_EVENT = "show_change_drink_time_dialog_event"
    }
}
