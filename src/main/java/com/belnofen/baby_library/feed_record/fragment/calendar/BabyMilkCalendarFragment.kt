/*
 * Provides the milk-feeding version of the calendar screen. Unlike a single entry page, recording
 * takes two dialogs. BabyMilkTypeDialog asks for a type, and its listener then opens
 * BabyMilkRecordDialog with that type and the selected day. Rows are drawn by BabyMilkVb, and
 * loading and deleting go through BabyMilkCalendarVM. A completed delete sends milk-histogram and
 * home refresh events before the caller's callback.
 */
package com.belnofen.baby_library.feed_record.fragment.calendar

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.haibin.calendarview.Calendar
import com.belnofen.baby_library.dialog.BabyMilkTypeDialog
import com.belnofen.baby_library.dialog.OnMilkTypeSelectListener
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.adapter.BabyMilkVb
import com.belnofen.baby_library.feed_record.fragment.milk.BabyMilkRecordDialog
import com.belnofen.baby_library.feed_record.vm.calendar.BabyMilkCalendarVM
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.baby.BabyFeedingDay
import com.belnofen.common_library.model.baby.FeedingRecord
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class BabyMilkCalendarFragment : BaseBabyCalendarFragment<BabyMilkCalendarVM>() {

    override fun providerVM(): Class<BabyMilkCalendarVM> {
        return BabyMilkCalendarVM::class.java
    }

    override fun registerAdapter(multiTypeAdapter: MultiTypeAdapter) {
        // The binder gets this fragment's childFragmentManager, the same manager its dialogs are
        // shown with.
        multiTypeAdapter.register(FeedingRecord::class.java, BabyMilkVb(childFragmentManager))
    }

    override fun clickRecord() {
        BabySensorsUtils.app_click_button("add_baby_diet")
        BabyMilkTypeDialog.newInstance().apply {
            // The listener is set inside apply before show, so the selection callback is already
            // attached when the dialog appears.
            setListener(object : OnMilkTypeSelectListener {
                override fun selectType(type: String) {
                    showRecordDialog(type)
                }

            })
        }.show(activity, childFragmentManager, "BabyMilkTypeDialog")
    }

    override fun getTitle(): CharSequence? {
        return "记录喂奶"
    }

    override fun getData(calendar: Calendar?, function: (day: BabyFeedingDay) -> Unit) {
        mVm.getDay(calendar) {
            function.invoke(it)
        }
    }

    private fun showRecordDialog(type: String) {
        // The day is read when a type is chosen, not when record was tapped. A null selection
        // gives 0 ms.
        val time = mSelectCalendar?.timeInMillis ?: 0L
        val date = DateFormatUtils.date2string(Date(time), "yyyy-MM-dd")
        BabyMilkRecordDialog.getInstance(type, date).show(activity, childFragmentManager, "BabyMilkRecordDialog")
    }

    override fun deleteRecord(it: String, function: () -> Unit) {
        // Events go out only after the view model's delete callback, then function runs last.
        mVm.deleteRecord(it) {
            EventBusManager.sendEvent(context, "baby_milk_histogram_refresh", true)
            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
            function.invoke()
        }
    }
}
