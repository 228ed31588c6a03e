/*
 * Keeps the last nutrition analysis in a process-wide slot. setCache fills it; noCache hands a
 * stored value to the callback and returns false, or returns true when isRequest fires or the slot
 * is empty.
 */
package com.veldatia.one.app.account.net.cache

import android.content.Context
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetAnalysisInfoCache : BHCache<SmartNutritionAnalysis> {

    override fun setCache(context: Context?, response: SmartNutritionAnalysis?) {
        GetAnalysisInfoCache.smartNutritionAnalysis = response
    }

    override fun noCache(context: Context?, callback: IResponseCallback<SmartNutritionAnalysis>?): Boolean {
        // Checked before the slot, so a true result for this path and its 6000 ms window skips any
        // stored value.
        if (isRequest("/api/v1/wisdom/contracts/status", 6000L)) {
            return true
        }
        val smartNutritionAnalysis = GetAnalysisInfoCache.smartNutritionAnalysis
        if (smartNutritionAnalysis != null) {
            if (callback != null) callback.response(smartNutritionAnalysis)
            return false
        }
        return true
    }

    companion object {
        var smartNutritionAnalysis: SmartNutritionAnalysis? = null
    }
}
