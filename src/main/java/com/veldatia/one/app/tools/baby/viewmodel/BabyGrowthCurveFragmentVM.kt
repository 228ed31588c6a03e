/*
 * Fetches a baby's growth-curve chart through RecordApi and publishes the parsed BabyGrowthCurve
 * once on babyGrowthCurveEvent for the UI to observe.
 */
package com.veldatia.one.app.tools.baby.viewmodel

import com.veldatia.core.http.JsonCallback
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.model.status.BabyGrowthCurve
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import org.json.JSONObject

class BabyGrowthCurveFragmentVM : BHVM() {

    val babyGrowthCurveEvent = SingleLiveEvent<BabyGrowthCurve>()

    fun loadBabyGrowthCurve(babyId: Int) {
        // Negative ids send no request, while zero is still fetched.
        if (babyId < 0) return
        startForContext {
            RecordApi.getBabyChart(it, babyId, object : JsonCallback() {
                override fun ok(jsonObject: JSONObject) {
                    super.ok(jsonObject)
                    val growthCurve =
                        FastJsonUtils.fromJson(jsonObject, BabyGrowthCurve::class.java)
                    // If parsing yields null, no event is posted, so observers keep whatever curve
                    // they already show.
                    growthCurve?.let {
                        babyGrowthCurveEvent.value = it
                    }

                }
            })
        }
    }

}
