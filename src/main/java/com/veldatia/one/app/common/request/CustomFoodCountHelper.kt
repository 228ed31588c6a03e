/*
 * Fetches the count of the user's custom foods from the /v2/custom_foods/count endpoint and hands
 * it to an optional listener. The request carries params built by toBasicJsonParams(true) from an
 * empty JsonParams. Only the ok path is overridden, so the listener hears nothing when the request
 * fails.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.core.http.JsonParams
import com.veldatia.one.app.common.request.callback.IGetCustomFoodCountListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.toBasicJsonParams
import org.json.JSONObject

/**
 * 自定义食物数量
 */
class CustomFoodCountHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * 获取自定义食物数量
     */
    fun getCustomFoodCount(listener: IGetCustomFoodCountListener?) {
        FoodApi.get(
                mActivity, "/v2/custom_foods/count",
                JsonParams().toBasicJsonParams(true),
                object : OkHttpCallback() {

                    override fun ok(json: JSONObject) {
                        super.ok(json)
                        try {
                            // optInt returns 0 for a missing or non-numeric "count", so the
                            // listener gets 0 instead of an error.
                            val customCount = json.optInt("count")
                            listener?.customFoodCount(customCount)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }
}
