/*
 * Holds the drink-water screen state for one date and keeps it in step with DrinkWaterRepository.
 * Each request shows the activity's loading indicator. When a reply carries data, the drunk
 * amount, target and detail record are copied into the SingleLiveEvent fields and the progress
 * ratio is recomputed. Changing the cup size or target is followed by a fresh detail fetch for
 * recordOn, so recordOn should be set first, as initData does. Every subscription is tied to the
 * passed activity through addTo.
 */
package com.veldatia.tools_library.water_record.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.tools_library.water_record.api.DrinkWaterRepository
import com.veldatia.tools_library.water_record.entity.DeleteWaterRecordsBody
import com.veldatia.tools_library.water_record.entity.SetCapacityBody
import com.veldatia.tools_library.water_record.entity.WaterChangeRecordTimeBody
import com.veldatia.tools_library.water_record.entity.WaterRecordBody
import com.veldatia.tools_library.water_record.entity.WaterRecordDetailData
import com.veldatia.tools_library.water_record.entity.WaterTargeBody
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import java.util.Date

class DrinkWaterMainVM : BHVM() {
    var mWaterCupCapacity: SingleLiveEvent<Int> = SingleLiveEvent()
    var mTargetCapacity: SingleLiveEvent<Int> = SingleLiveEvent()
    var mPercentage: SingleLiveEvent<Float> = SingleLiveEvent()
    var waterRecordDetailData: SingleLiveEvent<WaterRecordDetailData> = SingleLiveEvent()
    var recordOnEvent: SingleLiveEvent<String> = SingleLiveEvent()
    var type: String? = null
    /**
     * Default recommended intake. Each detail fetch overwrites it with reco_drink, and this class
     * only writes it.
     */
    var recoDrink: Int = 1600
    /**
     * Serves two uses: before an add it holds the amount to send (the cup size), and after any
     * reply it holds the day's total from the server.
     */
    private var totalCapacity : Int = 0

    /**
     * 设置当前日期
     */
    var recordOn: String?
        get() = recordOnEvent.value
        set(record_on) {
            recordOnEvent.value = record_on
        }

    /**
     * 点击杯子
     */
    fun addCup(activity: BaseActivity?) {
        // addWaterRecord sends totalCapacity as the amount, so the cup size is copied in first. If
        // no cup size is known yet, whatever value totalCapacity already holds is sent.
        mWaterCupCapacity.value?.let { totalCapacity = it }
        addWaterRecord(activity)
    }

    /**
     * 设置杯子容量
     */
    fun setWaterCupCapacity(capacity: Int, activity: BaseActivity?) {
        val mWaterCupCapacityTemp = mWaterCupCapacity.value
        // The tracking event fires only when a previous size exists and differs. For example, 250
        // to 300 is tracked, but the first load or 250 to 250 is not.
        if (mWaterCupCapacityTemp != null && capacity != mWaterCupCapacityTemp) {
            SensorsApi.app_modify_cup_capacity()
        }
        // Set locally before the server confirms. A successful save reloads the detail, which
        // writes water_capacity back here.
        mWaterCupCapacity.value = capacity
        setCapacity(capacity, activity)
    }

    private fun setCapacity(capacity: Int, activity: BaseActivity?) {
        DrinkWaterRepository.setCapacity(SetCapacityBody(capacity))
            .subscribe({
                getWaterRecordDetail(activity)
            }, HttpErrorConsumer()).addTo(activity)
    }

    /**
     * 设置目标量
     */
    fun setTargetCapacity(capacity: Int, activity: BaseActivity?) {
        saveWaterTarget(capacity, activity)
    }

    fun initData() {
        // Today's date as yyyy-MM-dd. Every request in this class uses it as the day to query or
        // change.
        recordOn = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
    }

    /**
     * 查询某天喝水记录
     */
    fun getWaterRecordDetail(activity: BaseActivity?) {
        // dismissLoading runs only in the success branch. The error branch is left to the default
        // HttpErrorConsumer.
        activity?.showLoading()
        DrinkWaterRepository.getWaterRecordDetail(recordOn)
            .subscribe({
                activity?.dismissLoading()
                it.data?.let { data ->
                    totalCapacity = data.drink_ml
                    mTargetCapacity.value = data.target_ml
                    waterRecordDetailData.value = data
                    recoDrink = data.reco_drink
                    mWaterCupCapacity.value = data.water_capacity
                    // Runs after mTargetCapacity is updated, so the ratio uses the new target.
                    getPercentage()
                    // One-shot request to add a cup as soon as the cup size is known. It is
                    // cleared before addCup so later detail fetches do not add again.
                    if (type != null && type == "add") {
                        type = null
                        addCup(activity)
                    }
                }
            }, HttpErrorConsumer()).addTo(activity)
    }

    /**
     * detail_id picks the entry to remove for the day in recordOn. The reply is the recalculated
     * day detail.
     */
    fun deleteWaterRecords(activity: BaseActivity?, detail_id: Int) {
        activity?.showLoading()
        DrinkWaterRepository.deleteWaterRecords(
            DeleteWaterRecordsBody(
                recordOn,
                detail_id
            )
        ).subscribe({
            activity?.dismissLoading()
            it.data?.let { data ->
                totalCapacity = data.drink_ml
                mTargetCapacity.value = data.target_ml
                waterRecordDetailData.value = data
                getPercentage()
            }
        }, HttpErrorConsumer()).addTo(activity)
    }

    private fun addWaterRecord(activity: BaseActivity?) {
        activity?.showLoading()
        DrinkWaterRepository.addWaterRecord(WaterRecordBody(recordOn, totalCapacity))
            .subscribe({
                activity?.dismissLoading()
                BHToastUtil.show("记录成功")
                it.data?.let { data ->
                    totalCapacity = data.drink_ml
                    mTargetCapacity.value = data.target_ml
                    waterRecordDetailData.value = data
                    getPercentage()
                }
            }, HttpErrorConsumer()).addTo(activity)
    }

    /**
     * Unlike the other requests, this takes a non-null activity, and its error callback also
     * dismisses the loading indicator.
     */
    fun changeWaterRecord(activity: BaseActivity, body: WaterChangeRecordTimeBody) {
        activity.showLoading()
        DrinkWaterRepository.setDrinkWaterRecodeItemTime(body).subscribe({
            activity.dismissLoading()
            BHToastUtil.show("修改成功")
            it.data?.let { data ->
                totalCapacity = data.drink_ml
                mTargetCapacity.value = data.target_ml
                waterRecordDetailData.value = data
                getPercentage()
            }
        }, HttpErrorConsumer({
            activity.dismissLoading()
        })).addTo(activity)
    }

    /**
     * 设置目标量
     */
    private fun saveWaterTarget(targetDrink: Int, activity: BaseActivity?) {
        activity?.showLoading()
        DrinkWaterRepository.saveWaterTarget(WaterTargeBody(targetDrink))
            .subscribe({
                activity?.dismissLoading()
                // Shown at once. The detail refetch that follows then overwrites it with the
                // server's target_ml.
                mTargetCapacity.value = targetDrink
                //请求接口查询某一天喝水目标
                getWaterRecordDetail(activity)
            }, HttpErrorConsumer()).addTo(activity)
    }

    /**
     * 计算配额百分比
     */
    private fun getPercentage() {
        // Skipped when no target is known yet. For example, 800 drunk against a 1600 target gives
        // 0.5, and amounts above the target give values over 1. A zero total returns 0 directly
        // rather than dividing.
        mTargetCapacity.value?.let { target ->
            if (totalCapacity == 0) {
                mPercentage.value = 0f
            } else {
                mPercentage.value = totalCapacity.toFloat() / target
            }
        }
    }
}
