/*
 * Holds the period-settings state. loadData fetches the summary and the conflict flag into
 * LiveData, and saveData sends the chosen cycle and duration back. The summary response stays in
 * resp for later default lookups, and isValid records the outcome of the last save.
 */
package com.veldatia.one.moon.helper

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.datalayer.database.GuidePreference
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

class MoonSettingVm : ViewModel() {

    var resp: PeriodSummaryRsp? = null

    var mCycle: MutableLiveData<String> = MutableLiveData()
    var mDuration: MutableLiveData<String> = MutableLiveData()
    var mHasConflict: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Starts true. A successful save replaces it with the server's is_valid, and a failed save
     * sets it to false.
     */
    var isValid: Boolean? = true

    private val strNotSetting: String = "未设置"

    /**
     * 获取数据，统计数据和冲突数据
     */
    fun loadData() {
        // The two requests are independent, so their results may arrive in either order.
        getPeriodSummaries()
        getPeriodRecord()
    }

    /**
     * 获取经期统计
     */
    @SuppressLint("CheckResult")
    private fun getPeriodSummaries() {
        RecordRepository.getPeriodSummaries().subscribe(Consumer {
            resp = it

            // A missing cycle or duration is stored as the not-set text, so after a successful
            // load observers see that placeholder rather than null.
            if (it?.mc_summary?.cycle == null) {
                mCycle.value = strNotSetting
            } else {
                mCycle.value = it?.mc_summary?.cycle
            }

            if (it?.mc_summary?.duration == null) {
                mDuration.value = strNotSetting
            } else {
                mDuration.value = it?.mc_summary?.duration
            }
        }, HttpErrorConsumer())
    }

    /**
     * 获取经期冲突
     */
    @SuppressLint("CheckResult")
    private fun getPeriodRecord() {
        RecordRepository.getPeriodRecordList("home", 1, true).subscribe(Consumer {
            // If the response is null, mHasConflict keeps its previous value.
            it?.let {
                val hasConflict: Boolean = it.has_conflict
                mHasConflict.value = hasConflict
            }
        }, HttpErrorConsumer())
    }

    /**
     * 保存月经设置
     */
    @SuppressLint("CheckResult")
    fun saveData() {
        val cycle: String? = mCycle.value
        val duration: String? = mDuration.value

        // Nothing is sent while either value is missing or still the placeholder.
        if ((cycle == null || strNotSetting.equals(cycle))
            || (duration == null || strNotSetting.equals(duration))) {
            return
        }

        // The arguments go duration first, then cycle. The refresh event is posted on every
        // success, even when the body has no is_valid.
        RecordRepository.updatePeriodSummaries(duration, cycle).subscribe(Consumer {
            // 发送 EventBus 刷新事件
            EventBus.getDefault().post(PeriodRefreshEvent())
            // 更新 valid 字段
            it?.let {
                it.mc_summary?.is_valid?.let { _isValid ->
                    isValid = _isValid
                    // The preference stores validity as "1" or "0" and is written only when the
                    // server returns is_valid.
                    GuidePreference.setValue("is_setting_period_summarise", if (_isValid) "1" else "0")
                }
            }
        }, object : HttpErrorConsumer() {
            override fun accept(e: Throwable) {
                super.accept(e)
                // The default error handling runs first, and then the save counts as invalid.
                isValid = false
            }
        })
    }
}
