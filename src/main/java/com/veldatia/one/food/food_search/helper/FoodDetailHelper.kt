/*
 * Wraps three favorite requests for one food from FoodApi: check, add and remove. All three report
 * the result through the listener's single checkFavorite callback. Each request calls showLoading
 * before it starts and dismissLoading from its callback's onFinish. The check reads the response
 * body, while add and remove report true or false without looking at it. onDestroy nulls the
 * listener, so later responses are dropped.
 */
package com.veldatia.one.food.food_search.helper

import android.app.Activity
import com.veldatia.core.http.JsonCallback
import com.veldatia.one.datalayer.http.api.FoodApi
import com.veldatia.one.food.food_search.helper.callback.FoodDetailListener
import com.veldatia.one.ui.helper.BaseHelper
import org.json.JSONObject

class FoodDetailHelper(activity: Activity, listener: FoodDetailListener?) : BaseHelper(activity) {

    var listener: FoodDetailListener? = listener
    var activity: Activity

    init {
        this.activity = activity
    }

    /**
     * 检查食物是否已被收藏
     * */
    fun checkFavorite(foodCode: String?) {
        showLoading()
        FoodApi.isFavorite(foodCode, activity, object : JsonCallback() {
            override fun ok(obj: JSONObject?) {
                if (obj != null) {
                    // optBoolean gives false when "status" is missing or not a boolean, so an
                    // unexpected body is reported as not favorited.
                    listener?.checkFavorite(obj.optBoolean("status"))
                }
            }

            override fun onFinish() {
                dismissLoading()
            }
        });
    }

    /**
     * 取消食物的收藏
     * */
    fun deleteFavorite(foodCode: String?) {
        showLoading()
        FoodApi.deleteFavorite(foodCode, activity, object : JsonCallback() {
            override fun ok(obj: JSONObject?) {
                // Reports false as soon as ok fires. Neither the response nor a fresh check is
                // consulted.
                listener?.checkFavorite(false)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    /**
     * 收藏食物
     * */
    fun addFavorite(foodCode: String?) {
        showLoading()
        FoodApi.addFavorite(foodCode, activity, object : JsonCallback() {
            override fun ok(obj: JSONObject?) {
                listener?.checkFavorite(true)
            }

            override fun onFinish() {
                dismissLoading()
            }
        });
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
