/*
 * Sets the record kind to "sleep" for the shared calendar month, day and delete requests.
 */
package com.belnofen.baby_library.feed_record.vm.calendar

class BabySleepCalendarVM : BaseBabyCalendarVm() {

    override val flag: String
        get() = "sleep"


}
