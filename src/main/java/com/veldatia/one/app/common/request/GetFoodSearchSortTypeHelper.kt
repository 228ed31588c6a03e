/*
 * Runs three independent food lookups: the list of ranking sort types, a paged search with sort
 * order, and a quick search by key. Each method fires a FoodApi request, parses one JSON array
 * field of the response into a model list with FastJsonUtils, and pushes the result to the single
 * listener given at construction. Only the paged search shows and dismisses loading. onDestroy
 * clears the listener, so responses that arrive afterward are dropped through the null-safe calls.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.request.callback.IGetFoodSearchSortTypeListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.other.FoodSortType
import com.belnofen.common_library.model.other.FoodWithUnit
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

/**
 * 这个 Helper 有三个功能：1. 获取食物排行榜类型。2. 获取搜索结果。 3. 获取快速搜索的列表
 */
class GetFoodSearchSortTypeHelper(
    activity: Activity,
    private var mIGetFoodSearchSortTypeListener: IGetFoodSearchSortTypeListener?
) : BaseHelper(activity) {

    fun getFoodSearchSortType() {
        FoodApi.getFoodSearchSortType(mActivity, object : OkHttpCallback() {
            override fun ok(json: JSONObject?) {
                if (json == null) {
                    return
                }
                // Sort types come from the "types" field. If parsing yields null, the listener is
                // not called at all.
                val types = FastJsonUtils.parseList(
                    json.optString("types"),
                    FoodSortType::class.java
                )
                if (types != null) {
                    mIGetFoodSearchSortTypeListener?.getFoodSearchSortType(types)
                }
            }
        })
    }

    fun foodSearch(page: Int, mQueryString: String?, orderAsc: String?, orderBy: String?) {
        showLoading()
        // The fixed "app_homepage" value is sent along with the query, page and ordering strings,
        // which go to FoodApi as given.
        FoodApi.getFoodSearchWithSort(
            mActivity,
            mQueryString,
            page,
            orderAsc,
            orderBy,
            "app_homepage",
            object : OkHttpCallback() {
                override fun ok(json: JSONObject?) {
                    if (json == null) {
                        return
                    }
                    // total_pages is 0 when absent. The parsed list is forwarded without a null
                    // check, so the listener must accept a null list.
                    val totalPages = json.optInt("total_pages")
                    val foodList = FastJsonUtils.parseList(
                        json.optString("items"),
                        FoodWithUnit::class.java
                    )
                    mIGetFoodSearchSortTypeListener?.getSearchResult(foodList, totalPages)
                }

                // Loading is dismissed and the finish callback is sent in this hook, not in ok, so
                // ok's early return on a null body does not bypass them.
                override fun onFinish() {
                    dismissLoading()
                    mIGetFoodSearchSortTypeListener?.getSearchFinish()
                }
            }
        )
    }

    fun quickSearch(encodeKey: String?) {
        FoodApi.quickSearch(mActivity, encodeKey, object : OkHttpCallback() {
            override fun ok(json: JSONObject?) {
                if (json == null) {
                    return
                }
                // Quick search results are read from "foods", not "items". Like the paged search,
                // they are forwarded without a null check.
                val list = FastJsonUtils.parseList(
                    json.optString("foods"),
                    FoodWithUnit::class.java
                )
                mIGetFoodSearchSortTypeListener?.getQuickSearchResult(list)
            }

            override fun onFinish() {
                mIGetFoodSearchSortTypeListener?.getQuickSearchFinish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mIGetFoodSearchSortTypeListener = null
    }
}
