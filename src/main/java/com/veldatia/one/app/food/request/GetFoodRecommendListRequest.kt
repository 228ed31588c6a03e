/*
 * Loads the food recommendation page JSON and turns its content field into a list of
 * FoodRecommendCategory objects for the callback. No fail handler is overridden here, so errors
 * are left to the base JsonCallback.
 */
package com.veldatia.one.app.food.request

import android.content.Context
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.app.tools.food.entity.FoodRecommendCategory
import com.belnofen.common_library.net.IResponseCallback
import org.json.JSONObject

class GetFoodRecommendListRequest : BHNetwork<List<FoodRecommendCategory>>() {

    override fun request(context: Context?, callback: IResponseCallback<List<FoodRecommendCategory>>?) {
        BooheeClient.build("one")
            .get(
                "/store/pages/food_list_json",
                object : JsonCallback() {
                    public override fun ok(json: JSONObject?) {
                        // The content field is read as a string and parsed into the category list.
                        // The parsed result is passed on without a null or empty check.
                        json?.let { temp ->
                            val content = FastJsonUtils.parseList(
                                temp.optString("content"),
                                FoodRecommendCategory::class.java
                            )
                            callback?.response(content)
                        } ?: Unit

                    }
                }, context
            )
    }
}
