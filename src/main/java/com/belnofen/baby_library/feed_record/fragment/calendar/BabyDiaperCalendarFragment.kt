/*
 * Provides the diaper-change version of the calendar screen. It names its view model class, shows
 * each day's FeedingRecord rows with BabyDiaperVB, and hands day loading and deleting to that view
 * model. Tapping record logs a tracking click and opens the diaper entry page for the selected
 * day. A completed delete sends refresh events before control returns to the caller.
 */
package com.belnofen.baby_library.feed_record.fragment.calendar

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.haibin.calendarview.Calendar
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.adapter.BabyDiaperVB
import com.belnofen.baby_library.feed_record.vm.calendar.BabyDiaperCalendarVM
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.baby.BabyFeedingDay
import com.belnofen.common_library.model.baby.FeedingRecord
import com.belnofen.common_library.router.tools.baby.toRecordBabyDiaperActivity
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class BabyDiaperCalendarFragment : BaseBabyCalendarFragment<BabyDiaperCalendarVM>() {

    override fun getTitle(): CharSequence? {
        return "记录换尿布"
    }

    override fun providerVM(): Class<BabyDiaperCalendarVM> {
        return BabyDiaperCalendarVM::class.java
    }

    override fun getData(calendar: Calendar?, function: (day: BabyFeedingDay) -> Unit) {
        // Forwards the view model's BabyFeedingDay unchanged to the caller's callback.
        mVm.getDay(calendar) {
            function.invoke(it)
        }
    }

    override fun clickRecord() {
        BabySensorsUtils.app_click_button("add_baby_diapers")
        toRecordBabyDiaperActivity(
            recordOn = DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd")
        )
    }

    override fun registerAdapter(multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(FeedingRecord::class.java, BabyDiaperVB())
    }

    override fun deleteRecord(it: String, function: () -> Unit) {
        mVm.deleteRecord(it) {
            // Both events are sent only once the view model reports the delete, and before
            // function runs.
            EventBusManager.sendEvent(context, "baby_nappy_histogram_refresh", true)
            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
            function.invoke()
        }
    }

}
