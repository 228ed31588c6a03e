/*
 * Backs the period setup page. loadData starts two independent requests: one fills the cycle and
 * duration LiveData, putting a "not set" placeholder in place of absent values and keeping the raw
 * response in resp; the other publishes whether the records have a conflict. saveData sends the
 * current cycle and duration back, then posts a refresh event and records the server's validity
 * result in isValid and in both preference stores. isValid starts true and turns false when a save
 * fails.
 */
package com.veldatia.one.app.tools.menstruation.helper

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.database.GuidePreference
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.moon_library.entity.PeriodRefreshEvent
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

/**
 * 月经设置页
 */
class MoonSettingVm : ViewModel() {

    /**
     * Last summary response, or null until the first load succeeds.
     */
    var resp: PeriodSummaryRsp? = null

    var mCycle: MutableLiveData<String> = MutableLiveData<String>()
    var mDuration: MutableLiveData<String> = MutableLiveData<String>()
    var mHasConflict: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    var isValid: Boolean? = true

    private val strNotSetting = "未设置"

    fun loadData() {
        //月经周期 月经时长
        getPeriodSummaries()
        //月经记录
        getPeriodRecord()
    }


    /**
     * 月经周期 月经时长
     */
    @SuppressLint("CheckResult")
    private fun getPeriodSummaries(){
        RecordRepository.getPeriodSummaries().subscribe(Consumer {
            resp = it
            // A missing value gets the placeholder instead of leaving the LiveData empty, which
            // lets saveData tell unset values apart.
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


    @SuppressLint("CheckResult")
    private fun getPeriodRecord(){
        RecordRepository.getPeriodRecordList("home", 1, true)
                .subscribe(Consumer {
                    it?.let {
                        mHasConflict.value = it.has_conflict
                    }

                }, HttpErrorConsumer())
    }

    @SuppressLint("CheckResult")
    fun saveData(){
        var cycle = mCycle.value
        var duration = mDuration.value
        // Nothing is sent unless both values are real; a null or the placeholder returns early and
        // leaves isValid unchanged.
        if (cycle == null || duration == null
                || TextUtils.equals(strNotSetting, cycle)
                || TextUtils.equals(strNotSetting, duration)) {
            return
        }

        RecordRepository.updatePeriodSummaries(duration, cycle)
                .subscribe(Consumer {
                    // The refresh event posts on every successful response, even one with no
                    // validity flag, in which case isValid and the preferences keep their old
                    // values.
                    EventBus.getDefault().post(PeriodRefreshEvent())
                    it?.mc_summary?.is_valid?.let {
                        isValid = it
                        GuidePreference.setValue("is_setting_period_summarise", if (it) "1" else "0")
                        AccountPreference.setValue("is_setting_period_summarise", if (it) "1" else "0")
                    }
                }, object : HttpErrorConsumer() {
                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        // After the base handler runs, a failed save marks the summary invalid.
                        isValid = false
                    }
                })
    }

}
