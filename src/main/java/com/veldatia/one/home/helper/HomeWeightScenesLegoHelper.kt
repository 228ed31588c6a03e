/*
 * Turns a HomeScenesData snapshot into weight-goal progress for the home card. setData stores the
 * snapshot and recomputes at once. The latest, target and stage values are copied into read-only
 * properties. Then target_type picks a progress routine, which sends the callback a fraction
 * capped at 1 and a title. The absolute change from custom_begin_weight is stored last, so it
 * still holds the previous value while refreshProgress runs. A target_type other than 1, 2 or 3
 * updates the properties but makes no callback.
 */
package com.veldatia.one.home.helper

import com.veldatia.one.app.home.entity.HomeScenesData
import com.veldatia.one.app.home.entity.ScenesData
import com.veldatia.one.home.helper.callback.HomeWeightScenesLegoCallback
import kotlin.math.abs

class HomeWeightScenesLegoHelper(var callback: HomeWeightScenesLegoCallback?) {
    private var homeScenesData: HomeScenesData? = null

    var latestWeight: Float = 0f
        private set

    var currentWeightDifference: Float = 0f
        private set

    var targetWeight: Float = 0f
        private set

    var stage: String? = ""
        private set

    val data: ScenesData?
        get() = homeScenesData?.data

    fun getSchemeUrl() = data?.url

    fun setData(data: HomeScenesData?) {
        homeScenesData = data
        getProgress()
    }

    private fun getProgress() {
        homeScenesData?.data?.let { data ->
            latestWeight = data.latest
            targetWeight = data.target_weight
            stage = data.stage
            // All three routines choose the title by the same sign test: latest at or below
            // custom_begin_weight gives 已减去, and above it gives 已增重.
            when (data.target_type) {
                //增肌
                1 -> muscleProgress()
                //减肥
                2 -> lossProgress()
                //保持健康
                3 -> keepProgress()
            }
            currentWeightDifference = abs(data.custom_begin_weight - data.latest)
        }
    }

    private fun muscleProgress() {
        var progressTitle = ""
        var progress = 0f
        homeScenesData?.data?.let { data ->
            if (data.latest - data.custom_begin_weight <= 0) {
                progressTitle = "已减去"
            } else {
                progressTitle = "已增重"
                // Example: begin 60, target 70, latest 65 gives 5/10 = 0.5, while latest 75 gives
                // 1.5, which is capped to 1.
                progress = ((data.latest - data.custom_begin_weight) / (data.target_weight - data.custom_begin_weight))
            }
        }
        callback?.refreshProgress(checkProgress(progress), progressTitle)
    }

    private fun lossProgress() {
        var progressTitle = ""
        var progress = 0f
        homeScenesData?.data?.let { data ->
            when {
                data.latest - data.custom_begin_weight > 0 -> progressTitle = "已增重"
                data.latest - data.custom_begin_weight == 0f -> progressTitle = "已减去"
                else -> {
                    progressTitle = "已减去"
                    // Example: begin 80, target 70, latest 75 gives 5/10 = 0.5.
                    progress = (data.custom_begin_weight - data.latest) / (data.custom_begin_weight - data.target_weight)
                }
            }
        }
        callback?.refreshProgress(checkProgress(progress), progressTitle)
    }

    private fun keepProgress() {
        var progressTitle = ""
        homeScenesData?.data?.let { data ->
            when {
                data.latest - data.custom_begin_weight <= 0 -> progressTitle = "已减去"
                data.latest - data.custom_begin_weight > 0 -> progressTitle = "已增重"
            }
        }
        // Maintenance goals never report progress, only the title.
        callback?.refreshProgress(checkProgress(0f), progressTitle)
    }

    /**
     * Caps only values above 1; negative values, such as those from a target on the wrong side of
     * the begin weight, pass through unchanged.
     */
    private fun checkProgress(progress: Float): Float {
        return if (progress > 1) {
            1f
        } else progress
    }
}
