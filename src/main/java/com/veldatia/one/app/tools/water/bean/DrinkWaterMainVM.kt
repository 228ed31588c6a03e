/*
 * Holds the state of the daily water-tracking screen: the selected day, cup size, daily target,
 * intake and the intake-to-target ratio, all published as one-shot events. Each network action
 * (fetch detail, add a cup, delete a record, save a target) shows the activity's loading indicator
 * and ties its subscription to the activity. On success it copies the server's total and target
 * into these fields, then recomputes the percentage. initData should run first so requests carry
 * today's date and the stored cup size.
 */
package com.veldatia.one.app.tools.water.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.tools_library.water_record.entity.DeleteWaterRecordsBody
import com.veldatia.tools_library.water_record.entity.WaterRecordBody
import com.veldatia.one.app.tools.water.entity.WaterRecordDetailData
import com.veldatia.one.app.tools.water.entity.WaterTargeBody
import com.veldatia.one.app.tools.water.net.DrinkWaterRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.net.SensorsApi
import io.reactivex.functions.Action
import java.util.Date

class DrinkWaterMainVM : BHVM() {

    /**
     * Just before an add request this holds the cup amount being sent. After any successful
     * response it holds the day's total intake in ml.
     */
    private var totalCapacity = 0//累计摄入量
    var mWaterCupCapacity = SingleLiveEvent<Int>()//容量(ml)
    var mTargetCapacity = SingleLiveEvent<Int>()//目标值(ml)
    var mPercentage = SingleLiveEvent<Float>()//百分比
    var waterRecordDetailData = SingleLiveEvent<WaterRecordDetailData>()

    var recordOnEvent = SingleLiveEvent<String>()
    /**
     * Date key in yyyy-MM-dd form, backed by recordOnEvent so observers see changes; every request
     * reads recordOnEvent directly.
     */
    var recordOn: String?
        get() = recordOnEvent.getValue()
        set(record_on) {
            recordOnEvent.setValue(record_on)
        }

    fun addCup(activity: BaseActivity?) {
        // The cup size becomes the amount that addWaterRecord sends. If no cup size is set, the
        // previous totalCapacity is sent instead.
        val i = mWaterCupCapacity.getValue()
        if (i != null) {
            totalCapacity = i
        }
        addWaterRecord(activity)
    }

    /**
     * Stores the new size both as an event and in the user repository, then refetches the detail.
     * The analytics call fires only when an earlier size existed and differs.
     */
    fun setWaterCupCapacity(capacity: Int, activity: BaseActivity?) {
        val i = mWaterCupCapacity.getValue()
        if (i != null) {
            if (i == null || capacity != i) {
                SensorsApi.app_modify_cup_capacity()
            }
        }
        mWaterCupCapacity.setValue(capacity)
        UserRepositoryV2.setWaterCupCapacity(capacity)
        getWaterRecordDetail(activity)
    }

    fun setTargetCapacity(capacity: Int, activity: BaseActivity?) {
        saveWaterTarget(capacity, activity)
    }

    fun initData() {
        recordOn = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        mWaterCupCapacity.setValue(UserRepositoryV2.getWaterCupCapacity())
    }

    /**
     * Only this path also refreshes recoDrink, which otherwise keeps its default of 1600 ml.
     */
    fun getWaterRecordDetail(activity: BaseActivity?) {
        activity?.showLoading()
        val d = DrinkWaterRepository.getWaterRecordDetail(recordOnEvent.getValue())
                .subscribe(
                        {
                            activity?.dismissLoading()
                            it.data?.apply {
                                totalCapacity = it.data?.drink_ml!!
                                mTargetCapacity.setValue(it.data?.target_ml)
                                waterRecordDetailData.setValue(this)
                                recoDrink = it.data?.reco_drink!!
                                getPercentage()
                            }
                        }
                        , HttpErrorConsumer())
        d.addTo(activity)
    }

    var recoDrink = 1600

    fun deleteWaterRecords(activity: BaseActivity?, detail_id: Int) {
        activity?.showLoading()
        // Deletes the entry detail_id for the current date; the response already carries the
        // updated totals, so no refetch follows.
        val d = DrinkWaterRepository.deleteWaterRecords(DeleteWaterRecordsBody(recordOnEvent.getValue(), detail_id))
                .subscribe(

                        {
                            activity?.dismissLoading()
                            it.data?.apply {
                                totalCapacity = it.data?.drink_ml!!
                                mTargetCapacity.setValue(it.data?.target_ml)
                                waterRecordDetailData.setValue(this)
                                getPercentage()
                            }
                        }
                        , HttpErrorConsumer())
        d.addTo(activity)
    }

    private fun addWaterRecord(activity: BaseActivity?) {
        activity?.showLoading()
        val d = DrinkWaterRepository.addWaterRecord(WaterRecordBody(recordOnEvent.getValue(), totalCapacity))
                .subscribe(
                        {
                            activity?.dismissLoading()
                            BHToastUtil.show("记录成功")
                            it.data?.apply {
                                // Replaces the amount just sent with the server's day total; for
                                // example, sending 250 after 500 was logged yields 750.
                                totalCapacity = it.data?.drink_ml!!
                                mTargetCapacity.setValue(it.data?.target_ml)
                                waterRecordDetailData.setValue(this)
                                getPercentage()
                            }
                        }
                        , HttpErrorConsumer())
        d.addTo(activity)
    }

    private fun saveWaterTarget(default_target_drink: Int, activity: BaseActivity?) {
        activity?.showLoading()
        val d = DrinkWaterRepository.saveWaterTarget(WaterTargeBody(default_target_drink))
                .subscribe(
                        Action {
                            activity?.dismissLoading()
                            mTargetCapacity.setValue(default_target_drink)
                            getWaterRecordDetail(activity)
                        },
                        HttpErrorConsumer()
                )
        d.addTo(activity)
    }

    /**
     * Ratio, not percent: 750 ml against a 1500 ml target gives 0.5, and going past the target
     * gives values above 1. Nothing is published while the target is unknown, and zero intake
     * gives 0.
     */
    private fun getPercentage() {
        val i = mTargetCapacity.getValue()
        if (i != null) {
            if (0 == totalCapacity) {
                mPercentage.setValue(0.toFloat())
            } else {
                mPercentage.setValue((totalCapacity ?: 1).toFloat() / (i ?: 1).toFloat())
            }
        }
    }
}
