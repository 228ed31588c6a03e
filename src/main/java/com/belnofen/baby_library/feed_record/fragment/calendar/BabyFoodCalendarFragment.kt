/*
 * Provides the solid-food version of the calendar screen. Rows are FeedingRecord items drawn by
 * BabyFoodVb, and day data and deletion go through BabyFoodCalendarVM. The record button logs a
 * tracking click and routes to the food entry page with the selected day. Deleting sends the
 * food-supplement histogram event and the home refresh event before calling back.
 */
package com.belnofen.baby_library.feed_record.fragment.calendar

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.haibin.calendarview.Calendar
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.adapter.BabyFoodVb
import com.belnofen.baby_library.feed_record.vm.calendar.BabyFoodCalendarVM
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.baby.BabyFeedingDay
import com.belnofen.common_library.model.baby.FeedingRecord
import com.belnofen.common_library.router.tools.baby.toRecordBabyFoodActivity
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class BabyFoodCalendarFragment : BaseBabyCalendarFragment<BabyFoodCalendarVM>() {
    override fun registerAdapter(multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(FeedingRecord::class.java, BabyFoodVb())
    }

    override fun getTitle(): CharSequence? {
        return "记录辅食"
    }

    override fun getData(calendar: Calendar?, function: (day: BabyFeedingDay) -> Unit) {
        mVm.getDay(calendar) {
            // Pure pass-through: the day the view model loads goes straight to the caller's
            // callback.
            function(it)
        }
    }

    override fun clickRecord() {
        BabySensorsUtils.app_click_button("add_baby_food")
        toRecordBabyFoodActivity(
            recordOn = DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd")
        )
    }

    override fun deleteRecord(it: String, function: () -> Unit) {
        mVm.deleteRecord(it) {
            // This histogram key is specific to solid food, while the home event key is shared by
            // the other record types.
            EventBusManager.sendEvent(context, "baby_food_supplement_histogram_refresh", true)
            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
            function.invoke()
        }
    }

    override fun providerVM(): Class<BabyFoodCalendarVM> {
        return BabyFoodCalendarVM::class.java
    }
}
