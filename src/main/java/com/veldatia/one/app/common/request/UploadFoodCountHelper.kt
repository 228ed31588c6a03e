/*
 * Fetches how many custom foods have been uploaded and passes that count to the listener.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.one.app.common.request.callback.IGetUploadFoodCountListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

class UploadFoodCountHelper(activity: Activity) : BaseHelper(activity) {

    fun getUploadFoodCount(listener: IGetUploadFoodCountListener?) {
        FoodApi.getUploadFoodCount(mActivity, object : OkHttpCallback() {

            override fun ok(json: JSONObject) {
                super.ok(json)
                try {
                    // optInt returns 0 when count is missing or not numeric, so the listener gets
                    // 0 rather than an error. The try block catches anything the listener throws
                    // and only prints its stack trace.
                    val count = json.optInt("count")
                    listener?.uploadFoodCount(count)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
