/*
 * Loads baby record data for a calendar screen from HealthyRepository: a month of entries, one
 * day's details, and deletion of a single record. Each subclass supplies flag, which picks the
 * record kind in every request, and all three calls send the current family role's token. Work
 * runs in coroutines launched on coroutineSupport, which must be a CoroutineScope. Callbacks fire
 * only after a usable response, while unsuccessful responses show their message as a toast and
 * exceptions go to handleError.
 */
package com.belnofen.baby_library.feed_record.vm.calendar

import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TextUtil
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.base.calendar.CalendarVM
import com.belnofen.common_library.base.calendar.ICalendarModel
import com.belnofen.common_library.model.baby.BabyFeedingDay
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseBabyCalendarVm : CalendarVM() {

    /**
     * Record kind sent as the first argument of every repository call here.
     */
    abstract val flag: String

    /**
     * Read once on first use, so a later switch of current role is not seen by this instance.
     */
    val babyToken: String by lazy {
        FamilyRoleHelper.getCurrentRole().token //获取宝宝token
    }
    val babyId: Int by lazy {
        FamilyRoleHelper.getCurrentRole().id  //获取宝宝id
    }

    override fun request(block: (MutableList<ICalendarModel>) -> Unit) {
        (coroutineSupport as CoroutineScope).launch {
            try {
                val response = HealthyRepository.feedingRecordMonth(flag, recordOn, babyToken)
                // unsuccessful responses show their message and are dropped
                val rsp = response?.let {
                    if (it.isSuccessful()) it else {
                        BHToastUtil.show(it.message())
                        null
                    }
                }
                rsp?.let {
                    // An empty data list still calls block with an empty list, while a null or
                    // failed response never calls block.
                    if (!ListUtil.isEmpty(rsp.data)) {
                        block(rsp.data.toMutableList<ICalendarModel>())
                    } else {
                        block(mutableListOf())
                    }
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun getDay(calendar: Calendar?, block: (BabyFeedingDay) -> Unit) {
        (coroutineSupport as CoroutineScope).launch {
            try {
                // A null calendar falls back to timestamp 0, the epoch, instead of failing.
                val response = HealthyRepository.feedingRecordDay(
                    flag, DateFormatUtils.date2string(Date(calendar?.timeInMillis
                            ?: 0), DateFormatUtils.YYYY_MM_DD), babyToken)
                // unsuccessful responses show their message and are dropped
                val rsp = response?.let {
                    if (it.isSuccessful()) it else {
                        BHToastUtil.show(it.message())
                        null
                    }
                }
                rsp?.let {
                    block(rsp.data)
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * it is the record identifier passed to the repository, and block runs whenever the repository
     * returns a non-null result.
     */
    fun deleteRecord(it: String, block: () -> Unit) {

        // An empty token skips the request entirely, so block is never called.
        if(TextUtil.isEmpty(babyToken)){
            return
        }

        (coroutineSupport as CoroutineScope).launch {
            try {
                val rsp = HealthyRepository.deleteBabyRecordDetails(flag, it, babyToken)
                rsp?.let { block() }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }
}
