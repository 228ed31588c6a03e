/*
 * Wraps the food favorite endpoints for one screen. Each call shows loading, sends the food code
 * to FoodApi, and reports the resulting favorite state through the listener, with onFinish
 * dismissing the loading. The listener is cleared on destroy, so replies arriving afterwards are
 * dropped.
 */
package com.veldatia.one.app.tools.food.helper

import android.app.Activity
import com.veldatia.one.app.tools.food.helper.callback.FoodDetailListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.veldatia.one.event.MyFoodEvent
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import de.greenrobot.event.EventBus
import org.json.JSONObject

class FoodDetailHelper(var activity: Activity, var listener: FoodDetailListener?) : BaseHelper(activity) {

    fun checkFavorite(foodCode: String?) {
        showLoading()
        FoodApi.isFavorite(foodCode, activity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                if (jsonObject != null) {
                    // optBoolean yields false when status is missing or not a boolean, and a null
                    // body calls nothing.
                    listener?.checkFavorite(jsonObject.optBoolean("status"))
                }
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    fun deleteFavorite(foodCode: String?) {
        showLoading()
        FoodApi.deleteFavorite(foodCode, activity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                // Only deletion posts a MyFoodEvent, with flag 0, on the default EventBus so
                // subscribers elsewhere can react; adding posts none.
                val event = MyFoodEvent()
                event.flag = 0
                EventBus.getDefault().post(event)
                listener?.checkFavorite(false)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    fun addFavorite(foodCode: String?) {
        showLoading()
        FoodApi.addFavorite(foodCode, activity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                listener?.checkFavorite(true)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks reach the listener through a safe call, so after this they do nothing.
        listener = null
    }
}
