/*
 * Fetches the food recommendation categories through OneApi and parses the content field into
 * FoodRecommendCategory objects for the BHNetwork callback.
 */
package com.veldatia.one.app.tools.food.net.request

import android.content.Context
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.app.tools.food.entity.FoodRecommendCategory
import com.veldatia.one.datalayer.http.api.OneApi
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

class GetFoodRecommendListRequest : BHNetwork<List<FoodRecommendCategory>>() {

    override fun request(context: Context?, callback: IResponseCallback<List<FoodRecommendCategory>>?) {
        OneApi.getFoodList(context, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                // A null body ends here, so the callback is not invoked at all; otherwise the list
                // that FastJsonUtils parses is passed on.
                if (jsonObject == null) return
                val data = FastJsonUtils.parseList(jsonObject.optString("content"),
                        FoodRecommendCategory::class.java)
                callback?.response(data)
            }
        })
    }
}
