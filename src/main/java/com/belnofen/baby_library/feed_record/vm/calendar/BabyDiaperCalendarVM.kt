/*
 * Sets the record kind to "diaper" for the shared calendar month, day and delete requests.
 */
package com.belnofen.baby_library.feed_record.vm.calendar

class BabyDiaperCalendarVM : BaseBabyCalendarVm() {

    override val flag: String
        get() = "diaper"
}
