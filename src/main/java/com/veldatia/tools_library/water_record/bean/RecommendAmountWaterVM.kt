/*
 * Holds the recommended-water form in dataEvent. getRecommendAmountWater loads it, and putRecoMl
 * sends it and posts the returned integer to recodMlEvent. The sex, weight, activity and
 * special-condition accessors translate between display labels and fields of that one object.
 * Their setters change nothing until a load has filled dataEvent. Each network call shows a
 * loading indicator, hides it on success or error, and is tied to the activity through addTo.
 */
package com.veldatia.tools_library.water_record.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.tools_library.water_record.api.DrinkWaterRepository
import com.veldatia.tools_library.water_record.entity.RecommendAmountWaterData
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM

class RecommendAmountWaterVM : BHVM() {
    var dataEvent = SingleLiveEvent<RecommendAmountWaterData>()

    var recodMlEvent = SingleLiveEvent<Int>()

    /**
     * Maps server activity_strength keys to display labels; setActivityStrengthText searches the
     * values to map a label back to its key.
     */
    private val activityStrengthMap = mutableMapOf<String, String>()

    init {
        activityStrengthMap["none"] = "无运动习惯"
        activityStrengthMap["low"] = "低强度运动（如散步、家务等）"
        activityStrengthMap["middle"] = "中强度运动（如快走、慢跑等）"
        activityStrengthMap["high"] = "高强度运动（如跳绳、快跑等）"
    }

    var sex: String
        get() {
            // A gender of 1 reads as "男"; any other value, or no loaded data, reads as "女".
            return if (dataEvent.value?.gender == 1) {
                "男"
            } else {
                "女"
            }
        }
        set(value) {
            // Any text other than "男", including an empty string, stores gender 0.
            if (value == "男") {
                dataEvent.value?.gender = 1
            } else {
                dataEvent.value?.gender = 0
            }
        }

    fun setActivityStrengthText(text: String) {
        // Linear reverse lookup over the labels; text matching no label leaves activity_strength
        // unchanged.
        for ((key, txt) in activityStrengthMap) {
            if (txt == text) {
                dataEvent.value?.apply {
                    activity_strength = key
                }
            }
        }
    }

    var weight: Float
        get() {
            // Falls back to 50 while no data is loaded.
            return dataEvent.value?.weight ?: 50f
        }
        set(value) {
            dataEvent.value?.apply {
                weight = value
            }
        }

    var specialConditionText: String
        get() {
            // Null or unknown codes display as "无", while the setter ignores labels it does not
            // list.
            return when (dataEvent.value?.special_condition) {
                0 -> "无"
                1 -> "备孕"
                2 -> "怀孕"
                3 -> "哺乳"
                else -> "无"
            }
        }
        set(value) {
            when (value) {
                "无" -> dataEvent.value?.special_condition = 0
                "备孕" -> dataEvent.value?.special_condition = 1
                "怀孕" -> dataEvent.value?.special_condition = 2
                "哺乳" -> dataEvent.value?.special_condition = 3
            }
        }

    fun getActivityTitle(flag: String?): String? {
        // A null flag gives an empty string, but an unknown key gives null.
        return if (flag == null) "" else activityStrengthMap[flag]
    }

    fun getRecommendAmountWater(activity: BaseActivity?) {
        activity?.showLoading()
        // doOnError hides the loading indicator before the error reaches HttpErrorConsumer.
        DrinkWaterRepository.getRecommendAmountWater()
            .doOnError { activity?.dismissLoading() }
            .subscribe({
                // Replaces the whole object, so later accessor reads and writes act on the
                // server's copy.
                dataEvent.value = it.data
                activity?.dismissLoading()
            }, HttpErrorConsumer())
            .addTo(activity)
    }

    fun putRecoMl(activity: BaseActivity?) {
        // With no loaded data, nothing is sent and no loading indicator appears.
        dataEvent.value?.let {
            activity?.showLoading()
            DrinkWaterRepository.putRecoMl(it)
                .doOnError { activity?.dismissLoading() }
                .subscribe({
                    // recodMlEvent receives the integer from the response's data.
                    recodMlEvent.value = it.data
                    activity?.dismissLoading()
                }, HttpErrorConsumer())
                .addTo(activity)
        }
    }
}
