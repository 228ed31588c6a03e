/*
 * Asks FoodApi for the number of custom recipes and passes it to an optional listener.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.one.app.common.request.callback.IGetCustomCookCountListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

/**
 * 获取自定义菜谱数量
 */
class CustomCookCountHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * 获取自定义菜谱数量
     */
    fun getCustomCookCount(listener: IGetCustomCookCountListener?) {
        // Only the success path is overridden, so the caller gets no callback when the request
        // fails.
        FoodApi.getCustomCookCount(mActivity, object : OkHttpCallback() {

            override fun ok(json: JSONObject) {
                super.ok(json)
                try {
                    // optInt yields 0 when "count" is missing or not numeric, so such a response
                    // is reported as zero rather than failing.
                    val customCount = json.optInt("count")
                    listener?.customCookCount(customCount)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }
}
