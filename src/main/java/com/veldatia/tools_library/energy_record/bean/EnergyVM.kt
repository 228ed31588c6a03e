/*
 * Loads and deletes energy records for a calendar screen, built on CalendarVM. request fetches the
 * records for recordOn, stores the returned tips in mTips and hands the records to the calendar
 * callback. delete asks for confirmation first, sends a delete request on the positive button, and
 * on success broadcasts events so other screens can refresh.
 */
package com.veldatia.tools_library.energy_record.bean

import android.support.v7.app.AlertDialog
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.base.calendar.CalendarVM
import com.belnofen.common_library.base.calendar.ICalendarModel
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.net.repository.HealthyRepository
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import java.util.Date

class EnergyVM : CalendarVM() {
    /**
     * Empty until a successful request fills it; it keeps the previous tips if a later request
     * fails.
     */
    var mTips = ""

    /**
     * Compares the two dates as day strings in the device's time zone. A null calendar becomes
     * epoch 0, so it never matches today.
     */
    fun isCurrentDay(calendar: Calendar?): Boolean {
        return DateFormatUtils.date2string(Date(), "yyyy-MM-dd") == DateFormatUtils.date2string(Date(calendar?.timeInMillis
                ?: 0), "yyyy-MM-dd")
    }

    /**
     * Any energyType other than "morning" or "lunch" sends no since_time, so only record_on
     * reaches the server.
     */
    fun delete(calendar: Calendar?, energyType: String, recordOn: String?) {
        startForContext {
            AlertDialog.Builder(it)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { di, i ->
                        val params = HashMap<String, String>().apply {
                            // A null recordOn is sent as an empty string, not left out.
                            put("record_on", recordOn ?: "")
                            if (energyType == "morning") {
                                put("since_time", "since_morning")
                            } else if (energyType == "lunch") {
                                put("since_time", "since_noon")
                            }
                        }
                        // The network call runs in the ViewModel's coroutine scope after the
                        // dialog click, not on the dialog thread.
                        coroutineSupport.launch {
                            try {
                                val response = HealthyRepository.deleteEnergyRecord(params.toRequestBody())
                                // an unsuccessful response only shows its message
                                val resp = response?.let {
                                    if (it.isSuccessful()) {
                                        it
                                    } else {
                                        BHToastUtil.show(it.message())
                                        null
                                    }
                                }
                                resp?.apply {
                                    // The health profile event goes out only when the deleted day
                                    // is today. The energy record event goes out on every
                                    // successful delete.
                                    if (isCurrentDay(calendar)) {
                                        EventBus.getDefault().post(HealthProfileEvent())
                                    }
                                    EventBus.getDefault().post(EnergyRecordEvent())
                                    BHToastUtil.show("删除成功")
                                }
                            } catch (e: Exception) {
                                // Any exception is reported through handleError, and no event or
                                // success toast is shown.
                                handleError(e)
                                e.printStackTrace()
                            }
                        }
                    }
                    .setNegativeButton("不了", null)
                    .show()
        }

    }

    override fun request(block: (MutableList<ICalendarModel>) -> Unit) {
        coroutineSupport.launch {
            try {
                val response = HealthyRepository.energyRecords(recordOn)
                // an unsuccessful response only shows its message
                val resp = response?.let {
                    if (it.isSuccessful()) {
                        it
                    } else {
                        BHToastUtil.show(it.message())
                        null
                    }
                }
                resp?.apply {
                    // mTips is set before block runs, so the callback already sees the tips for
                    // this response.
                    mTips = data.tips
                    block(data.record.toMutableList())
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

}
