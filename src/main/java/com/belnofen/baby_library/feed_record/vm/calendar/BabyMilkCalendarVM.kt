/*
 * Sets the record kind to "feeding" for the shared calendar month, day and delete requests.
 */
package com.belnofen.baby_library.feed_record.vm.calendar

class BabyMilkCalendarVM : BaseBabyCalendarVm() {

    override val flag: String
        get() = "feeding"
}
