/*
 * Supplies month data to a calendar screen. The month key is formatted as yyyyMM, and request
 * fetches that month's sleeps and naps. It merges each nap into the sleep with the same record_on
 * day, then hands the merged list to the callback.
 */
package com.veldatia.tools_library.sleep_record.bean

import com.veldatia.core.http.handleError
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.base.calendar.CalendarVM
import com.belnofen.common_library.base.calendar.ICalendarModel
import com.belnofen.common_library.model.sleep.SleepData
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.net.handleRespV2
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch
import java.util.Date

class SleepRecordVM : CalendarVM() {

    override fun transformDate(date: Date): String = DateFormatUtils.date2string(date, "yyyyMM")

    override fun request(block: (MutableList<ICalendarModel>) -> Unit) {
        coroutineSupport.launch {
            try {
                // The callback is skipped when handleRespV2 yields null or when any exception is
                // thrown.
                RecordRepository.sleepMonth(recordOn).handleRespV2()?.let { e ->
                    // attach each nap to the sleep record of the same day, or add a new record for it
                    if (!ListUtil.isEmpty(e.sleep_naps)) {
                        e.sleep_naps.forEach { nap ->
                            var isAdd = false
                            // Only the first sleep with a matching day receives the nap, because
                            // of the break.
                            for (sleep in e.sleeps) {
                                if (sleep.record_on == nap.record_on) {
                                    isAdd = true
                                    sleep.show_nap.add(nap)
                                    break
                                }
                            }
                            if (!isAdd) {
                                // The new record joins e.sleeps, so later naps for the same day
                                // match it in the loop above.
                                e.sleeps.add(
                                        SleepData(record_on = nap.record_on).apply {
                                            this.show_nap.add(nap)
                                        }
                                )
                            }
                        }
                    }
                    // The callback gets a copy of the list, with nap-only days after the fetched
                    // records.
                    block.invoke(e.sleeps.toMutableList())
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }


}
