/*
 * Loads growth-chart data for one baby and publishes it through a single-shot live event.
 * startForContext supplies the context for the request. The response JSON is parsed into
 * BabyGrowthCurve and posted to babyGrowthCurveEvent.
 */
package com.veldatia.one.app.tools.baby.helper

import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.model.status.BabyGrowthCurve
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

class BabyGrowthCurveFragmentVM : BHVM() {

    val babyGrowthCurveEvent = SingleLiveEvent<BabyGrowthCurve>()

    fun loadBabyGrowthCurve(babyId: Int) {
        // Negative ids, such as an unset -1, send no request.
        if (babyId < 0) return

        startForContext {
            RecordApi.getBabyChart(it, babyId,
                    object : OkHttpCallback() {
                        override fun ok(jsonObject: JSONObject) {
                            super.ok(jsonObject)
                            val babyGrowthCurve = FastJsonUtils.fromJson(jsonObject, BabyGrowthCurve::class.java)
                            // A null parse result leaves the event unchanged, so observers get
                            // nothing.
                            if (babyGrowthCurve != null) {
                                babyGrowthCurveEvent.value = babyGrowthCurve
                            }
                        }
                    })
        }
    }

}
