/*
 * Builds shared view-model behaviour for baby record screens: subclasses supply flag, and the base
 * class resolves the current role's token and id, then calls HealthyRepository inside
 * coroutineSupport coroutines. Loading, saving and deleting each catch exceptions and route them
 * to handleError. A successful save sends refresh events to other screens. dealTime turns a date
 * string into the timestamp passed to its callback.
 */
package com.belnofen.baby_library.feed_record.vm.record

import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.TimeUtils
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyRecordRefreshEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.baby.BabyRecordDetailRspV2
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import de.greenrobot.event.EventBus
import java.util.Calendar
import kotlinx.coroutines.launch
import okhttp3.RequestBody

abstract class BaseBabyRecordVm : BHVM() {
    abstract val flag: String
    /**
     * Resolved once, on first access, from the current role. A null token becomes an empty string,
     * which deleteRecord treats as "no baby".
     */
    val babyToken by lazy { FamilyRoleHelper.getCurrentRole().token ?: "" }
    val babyId by lazy { FamilyRoleHelper.getCurrentRole().id }
    /**
     * Keeps the year, month and day from mRecordOn and the hour and minute from the current time.
     * If the current time is 14:37:52.123, the result is mRecordOn's day at 14:37:00.000.
     */
    protected fun dealTime(mRecordOn: String?, block: (Long) -> Unit) {
        if (!TextUtils.isEmpty(mRecordOn)) {
            //dateTemp ： 被用于提取 年月日
            val dateTemp = DateFormatUtils.string2Calendar(mRecordOn, "yyyy-MM-dd")
            //date ： 当前时间，保留其 时分
            val date = Calendar.getInstance()
            date?.timeInMillis = TimeUtils.getRealTimeNow()!!
            // If mRecordOn cannot be parsed, the date falls back to year 2020, month index 0 and
            // day 1.
            date?.set(Calendar.YEAR, dateTemp?.get(Calendar.YEAR) ?: 2020) //年
            date?.set(Calendar.MONTH, dateTemp?.get(Calendar.MONTH) ?: 0) //月
            date?.set(Calendar.DAY_OF_MONTH, dateTemp?.get(Calendar.DAY_OF_MONTH)
                    ?: 1)//日
            date?.set(Calendar.SECOND, 0)
            date?.set(Calendar.MILLISECOND, 0)
            if (date != null) block(date.timeInMillis)
        } else {
            // A null or empty string uses the current device time, with no truncation of seconds
            // or milliseconds.
            block(System.currentTimeMillis())
        }
    }

    fun createFeedRecord2(body: RequestBody, record_on: String?, recordId: String?, activity: FragmentActivity?) {
        coroutineSupport.launch {
            try {
                // A null or empty recordId means a new record; otherwise the existing record is
                // updated. Both calls use the fixed type "feeding", not flag.
                if (TextUtils.isEmpty(recordId)) {
                    HealthyRepository.createBabyDiaperRecord("feeding", babyToken, body)
                    BHToastUtil.show("保存成功")
                } else {
                    HealthyRepository.updateBabyDiaperRecord("feeding", babyToken, body)
                    BHToastUtil.show("修改成功")
                }
                // These refresh notifications are sent only after the repository call returns
                // without throwing.
                EventBus.getDefault().post(BabyRecordRefreshEvent(record_on))
                EventBusManager.sendEvent(activity, "baby_milk_histogram_refresh", true)
                EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(record_on))
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    protected fun getBabyFeedData(mRecordID: String?, block: (BabyRecordDetailRspV2.DetailDataBean) -> Unit) {
        mRecordID?.let {
            coroutineSupport.launch {
                try {
                    val babyFeedRecordDetail = HealthyRepository.getBabyFeedRecordDetail(flag, it, babyToken)
                    // If the detail has no data, the coroutine ends without calling block.
                    val data = babyFeedRecordDetail.data ?: return@launch
                    try {
                        block(data)
                    } catch (e: Exception) {
                    }

                } catch (e: Exception) {
                    e.handleError()
                    e.printStackTrace()
                }

            }
        }
    }

    fun deleteRecord(recordId: String, block: () -> Unit) {
        // With no token, no request is made and block is never called.
        if (TextUtil.isEmpty(babyToken)) return
        coroutineSupport.launch {
            try {
                // block runs only when the delete call returns a non-null response.
                HealthyRepository.deleteBabyRecordDetails(flag, recordId, babyToken)?.let {
                    block()
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }
}
