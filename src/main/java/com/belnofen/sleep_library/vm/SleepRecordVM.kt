/*
 * Loads one month of sleep records for the calendar and merges that month's naps into the sleep
 * entry for the same day. request runs in a coroutine on coroutineSupport and fetches by recordOn.
 * An unsuccessful response shows its message as a toast. The merged list then goes to the
 * callback. transformDate gives the year-month text for a date, and minuteToString formats a
 * duration for display.
 */
package com.belnofen.sleep_library.vm

import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.base.calendar.CalendarVM
import com.belnofen.common_library.base.calendar.ICalendarModel
import com.belnofen.common_library.model.sleep.SleepData
import com.belnofen.common_library.model.sleep.SleepMonthData
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.ListUtil
import java.util.Date
import kotlinx.coroutines.launch

class SleepRecordVM : CalendarVM() {
    override fun request(block: (List<ICalendarModel>) -> Unit) {
        coroutineSupport.launch {
            try {
                // block is called only after a successful, non-null response, so on a null or
                // failed response the calendar receives no list at all.
                val response = RecordRepository.sleepMonth(recordOn)
                var monthData: SleepMonthData? = null
                if (response != null) {
                    if (response.isSuccessful()) {
                        monthData = response
                    } else {
                        BHToastUtil.show(response.message())
                    }
                }
                if (monthData != null) {
                    if (!ListUtil.isEmpty(monthData.sleep_naps)) {
                        // Each nap is attached to the first sleep entry whose record_on equals its
                        // own. A nap with no matching day gets a new entry appended at the end of
                        // sleeps, after all entries that were already in the list.
                        for (nap in monthData.sleep_naps) {
                            var isAdd = false
                            for (sleepData in monthData.sleeps) {
                                if (sleepData.record_on == nap.record_on) {
                                    sleepData.show_nap.add(nap)
                                    isAdd = true
                                    break
                                }
                            }
                            if (!isAdd) {
                                // 当天没有睡眠记录时，单独为午睡生成一条记录
                                val holderSleepData =
                                    SleepData(record_on = nap.record_on).apply {
                                        show_nap.add(nap)
                                    }
                                monthData.sleeps.add(holderSleepData)
                            }
                        }
                    }
                    // toMutableList hands the callback a new list, but the SleepData elements in
                    // it are the same objects held in monthData.
                    block(monthData.sleeps.toMutableList())
                }
            } catch (e: Exception) {
                // block runs inside this try, so an exception thrown by the callback also lands
                // here.
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    override fun transformDate(date: Date): String {
        return DateFormatUtils.date2string(date, DateFormatUtils.YYYYMM)
    }

    /**
     * 将分钟转换成时长字符串
     */

    fun minuteToString(minuteDuration: Int): String {
        // Minutes from 1 to 9 get a leading zero. For example, 125 gives "2小时05分" and 9 gives
        // "0小时09分", but 60 gives "1小时0分" because 0 is outside 1..9.
        return StringBuilder()
            .append(minuteDuration / 60)
            .append("小时")
            .apply {
                if (minuteDuration % 60 in 1..9) {
                    append("0")
                }
            }.append(minuteDuration % 60)
            .append("分").toString()
    }
}
