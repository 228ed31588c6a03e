/*
 * Sets the record kind to "complementary_food" for the shared calendar month, day and delete
 * requests.
 */
package com.belnofen.baby_library.feed_record.vm.calendar

class BabyFoodCalendarVM : BaseBabyCalendarVm() {

    override val flag: String
        get() = "complementary_food"

}
