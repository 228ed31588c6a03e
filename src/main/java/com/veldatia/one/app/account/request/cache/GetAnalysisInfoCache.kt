/*
 * Keeps the latest SmartNutritionAnalysis in a companion field that every instance shares.
 * setCache overwrites it. noCache returns false only after handing that stored value to the
 * callback, and returns true when isRequest reports true for the contracts status path or when
 * nothing is stored yet.
 */
package com.veldatia.one.app.account.request.cache

import android.content.Context
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetAnalysisInfoCache : BHCache<SmartNutritionAnalysis> {

    override fun setCache(context: Context?, response: SmartNutritionAnalysis?) {
        smartNutritionAnalysis = response
    }

    override fun noCache(context: Context?,
                         callback: IResponseCallback<SmartNutritionAnalysis>?): Boolean {
        if (isRequest("/api/v1/wisdom/contracts/status", 6000L)) {
            return true
        } else {
            if (smartNutritionAnalysis != null) {
                callback?.response(smartNutritionAnalysis)
                return false
            }
        }
        return true
    }

    companion object {
        var smartNutritionAnalysis: SmartNutritionAnalysis? = null
    }
}
