/*
 * Provides the sleep version of the calendar screen, where both adding and editing use
 * SleepRecordDialog. The record button opens the dialog with the view model's babyId and the
 * selected day. Tapping a row reopens the dialog for that record, seeded with its id and start and
 * end times. Deletion goes through BabySleepCalendarVM and sends sleep-histogram and home refresh
 * events before calling back.
 */
package com.belnofen.baby_library.feed_record.fragment.calendar

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.haibin.calendarview.Calendar
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.adapter.BabySleepVb
import com.belnofen.baby_library.feed_record.fragment.SleepRecordDialog
import com.belnofen.baby_library.feed_record.vm.calendar.BabySleepCalendarVM
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.baby.BabyFeedingDay
import com.belnofen.common_library.model.baby.FeedingRecord
import com.belnofen.common_library.model.baby.SleepRecordData
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class BabySleepCalendarFragment : BaseBabyCalendarFragment<BabySleepCalendarVM>() {

    override fun getTitle(): CharSequence? {
        return "记录睡眠"
    }

    override fun providerVM(): Class<BabySleepCalendarVM> {
        return BabySleepCalendarVM::class.java
    }

    override fun getData(calendar: Calendar?, function: (day: BabyFeedingDay) -> Unit) {
        mVm.getDay(calendar) {
            function(it)
        }
    }

    override fun clickRecord() {
        BabySensorsUtils.app_click_button("add_baby_sleep")
        // babyId is turned into a string, and the day uses the same 0 ms fallback as the other
        // record types.
        SleepRecordDialog.newInstance(
            mVm.babyId.toString(),
            DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd")
        ).show(activity, childFragmentManager, "SleepRecordDialog")
    }

    override fun registerAdapter(multiTypeAdapter: MultiTypeAdapter) {
        // The row click uses the row's own baby_id, not mVm.babyId, together with the currently
        // selected day, true, and a SleepRecordData for this record.
        multiTypeAdapter.register(FeedingRecord::class.java, BabySleepVb {
            SleepRecordDialog.newInstance(
                it.baby_id.toString(),
                DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd"),
                true,
                SleepRecordData(
                    it.id,
                    DateFormatUtils.string2date(it.start_at, "yyyy-MM-dd HH:mm:ss").time,
                    DateFormatUtils.string2date(it.end_at, "yyyy-MM-dd HH:mm:ss").time
                )
            ).show(activity, childFragmentManager, "SleepRecordDialog")
        })
    }

    override fun deleteRecord(it: String, function: () -> Unit) {
        mVm.deleteRecord(it) {
            // The key is used exactly as written, with its upper-case prefix, so listeners must
            // match it character for character.
            EventBusManager.sendEvent(context, "BABY_sleep_duration_histogram_refresh", true)
            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
            function.invoke()
        }
    }
}
