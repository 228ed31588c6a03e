/*
 * Loads a month's poop records from PoopRepository and turns each day's entry into a calendar
 * scheme for a calendar view. initData builds a query date from recordOn and fetches the records.
 * It then saves any shape icons not yet stored on a background dispatcher. Only after that does it
 * publish two outputs: a date-keyed map of scheme calendars through updateCalendarLiveDta and the
 * raw list through poopRecordLiveDta. The same mSchemeMap instance is cleared and refilled on
 * every load.
 */
package com.veldatia.tools_library.poop_record.bean

import android.text.TextUtils
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.extensionfunc.logD
import com.veldatia.tools_library.poop_record.api.PoopRepository
import com.veldatia.tools_library.poop_record.entity.Data
import com.veldatia.tools_library.poop_record.util.PoopIconUtils
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.HashMap

class PoopRecordVM : BHVM() {

    /**
     * Holds one scheme Calendar per record date, keyed by Calendar.toString(); it is also the
     * object emitted to observers, so they see it change on the next load.
     */
    private val mSchemeMap = HashMap<String, Calendar>()

    val updateCalendarLiveDta = SingleLiveEvent<HashMap<String, Calendar>>()

    val poopRecordLiveDta = SingleLiveEvent<List<Data>>()

    /**
     * Month in yyyyMM form, set to the current month when the VM is created; callers change it
     * before calling initData to load another month.
     */
    var recordOn: String = DateFormatUtils.date2string(Date(), "yyyyMM")

    fun initData() {
        coroutineSupport.launch {
            try {
                // first day of the month following recordOn
                val recordOn = DateFormatUtils.date2string(
                    DateFormatUtils.getYM(
                        this@PoopRecordVM.recordOn,
                        1
                    ), "yyyyMM"
                ) + "01"
                // Appending "01" to the yyyyMM string gives an eight-digit yyyyMMdd day. A null
                // response, or data from a failed response, ends the chain, so nothing is saved or
                // published.
                PoopRepository.poopRecordDatesV2(recordOn)
                    ?.let { response ->
                        if (response.success) {
                            response.data
                        } else {
                            BHToastUtil.show(response.msg)
                            null
                        }
                    }?.apply {
                        // This suspends until every icon is saved, so the calendar is updated only
                        // after the bitmaps exist.
                        saveAllBitmap(this)
                        logD(msg = "更新日历:${Thread.currentThread().name}")
                        updateCalendarScheme(this)
                    }
            } catch (e: Exception) {
                // This catches failures from anywhere in the chain, including date parsing in
                // updateCalendarScheme.
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    //批量保存bitmap
    private suspend fun saveAllBitmap(recordData: List<Data>) {
        withContext(Dispatchers.Default) {
            recordData.forEach { data: Data ->
                for (record in data.records) {
                    // Records with an empty icon_url, or whose icon is already saved, are skipped,
                    // so a reload fetches only new icons.
                    if (!TextUtils.isEmpty(record.shape.icon_url) && !PoopIconUtils.isSaveBitmap(
                            record.shape.icon_url
                        )
                    ) {
                        logD(msg = "保存bitmap:${Thread.currentThread().name}")
                        PoopIconUtils.saveBitmap(
                            record.shape.icon_url,
                            PoopIconUtils.getBitmap(record.shape.icon_url)
                        )
                    }
                }
            }

        }
    }

    private fun updateCalendarScheme(datas: List<Data>) {
        mSchemeMap.clear()
        datas.forEach { data: Data ->

            val calendar = getSchemeCalendar(
                DateHelper.getYear(
                    DateFormatUtils.string2date(
                        data.record_on,
                        "yyyy-MM-dd"
                    )
                ),
                DateHelper.getMonth(
                    DateFormatUtils.string2date(
                        data.record_on,
                        "yyyy-MM-dd"
                    )
                ),
                DateHelper.getDay(
                    DateFormatUtils.string2date(
                        data.record_on,
                        "yyyy-MM-dd"
                    )
                ),
                data
            )
            // If two Data entries share a record_on date, the later one replaces the earlier one
            // in the map.
            mSchemeMap[calendar.toString()] = calendar
            // Storing the same key on the Data lets a list item be matched to its calendar scheme.
            data.calendar = calendar.toString()
        }
        updateCalendarLiveDta.setValue(mSchemeMap)
        poopRecordLiveDta.setValue(datas)
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int, obj: Any?): Calendar {
        val calendar = getCalendar(year, month, day)
        // Attaching the Data as the scheme's obj lets the calendar view reach that day's records.
        calendar.addScheme(Calendar.Scheme().apply { this.obj = obj })
        return calendar
    }

    private fun getCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }
}
