/*
 * Holds the state of the period-setting screen. loadData fires two independent requests. One
 * stores the raw summary and fills cycle and duration, using the placeholder when a value is
 * missing. The other publishes whether records conflict. saveData sends the current cycle and
 * duration, posts a refresh event, and copies the server's is_valid into isValid and both cached
 * setup flags; a failed request sets isValid to false.
 */
package com.veldatia.tools_library.period_record.bean

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.GuidePreference
import de.greenrobot.event.EventBus

class MoonSettingVm : ViewModel() {
    /**
     * The full summary is kept because the setting helper's dialogs take it for their default
     * values and ranges.
     */
    var resp: PeriodSummaryRsp? = null
    var mCycle = MutableLiveData<String?>()
    var mDuration = MutableLiveData<String?>()
    var mHasConflict = MutableLiveData<Boolean?>()
    /**
     * This starts as true, so it reads as valid until a save reports otherwise.
     */
    var isValid: Boolean? = true
    private val strNotSetting = "未设置"

    fun loadData() {
        // The two requests run independently; their callbacks can arrive in either order.
        getPeriodSummaries()
        getPeriodRecord()
    }

    @SuppressLint("CheckResult")
    private fun getPeriodSummaries() {
        RecordRepository.getPeriodSummaries()
                .subscribe({
                    resp = it
                    // A missing cycle becomes the placeholder, which saveData and the helper treat
                    // as unset.
                    mCycle.value = if (it?.mc_summary?.cycle == null) strNotSetting else it?.mc_summary?.cycle
                    mDuration.value = if (it?.mc_summary?.duration == null) strNotSetting else it?.mc_summary?.duration
                }, HttpErrorConsumer())
    }

    @SuppressLint("CheckResult")
    private fun getPeriodRecord() {
        RecordRepository.getPeriodRecordList("home", 1, true)
                .subscribe({
                    it?.apply {
                        // A null response leaves mHasConflict unchanged.
                        mHasConflict.value = has_conflict
                    }
                }, HttpErrorConsumer())
    }

    @SuppressLint("CheckResult")
    fun saveData() {
        val cycle = mCycle.value
        val duration = mDuration.value
        // The method returns without a request when either value is null or still the placeholder.
        if (cycle == null || duration == null || TextUtils.equals(strNotSetting, cycle) || TextUtils.equals(strNotSetting, duration)) {
            return
        }
        // Duration is passed before cycle.
        RecordRepository.updatePeriodSummaries(duration, cycle).subscribe({
            // The refresh event is posted on every successful response, even one without is_valid.
            EventBus.getDefault().post(PeriodRefreshEvent())
            // When is_valid is absent, isValid and both caches keep their previous values.
            it?.mc_summary?.is_valid?.let {
                isValid = it
                GuidePreference.setValue("is_setting_period_summarise", if (it == true) "1" else "0")
                AccountPreference.setValue("is_setting_period_summarise", if (it == true) "1" else "0")
            }
        }, object : HttpErrorConsumer() {
            override fun accept(t: Throwable) {
                super.accept(t)
                // The default error handling runs first; then the save is recorded as invalid.
                isValid = false
            }
        })
    }
}
