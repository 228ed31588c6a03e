/*
 * Fetches how many foods the user has favorited from /v2/favorite_foods/count and passes the
 * number to an optional listener. The request has the same shape as the custom food count: an
 * empty JsonParams turned into params with toBasicJsonParams(true), and a callback that only
 * handles success.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.core.http.JsonParams
import com.veldatia.one.app.common.request.callback.IGetFavoriteFoodCountListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.toBasicJsonParams
import org.json.JSONObject

/**
 * 获取收藏食物的数量
 */
class FavoriteFoodCountHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * 获取收藏食物的数量
     */
    fun getFoodFavoriteCount(listener: IGetFavoriteFoodCountListener?) {
        FoodApi.get(mActivity, "/v2/favorite_foods/count", JsonParams().toBasicJsonParams(true),
            object : OkHttpCallback() {
                override fun ok(json: JSONObject) {
                    super.ok(json)
                    try {
                        // A missing or non-numeric "count" becomes 0 through optInt, so the
                        // listener receives 0 rather than an error.
                        val favoriteCount = json.optInt("count")
                        listener?.favoriteFoodCount(favoriteCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
