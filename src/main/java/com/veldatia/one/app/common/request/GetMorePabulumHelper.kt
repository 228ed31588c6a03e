/*
 * Fetches extra food entries and recipe classification tags for an optional listener set at
 * construction. getMorePabulum expects a JSON array response and parses it into PabulumRsp items.
 * getClassificationTags takes the raw string response, checks that it holds a non-empty
 * "classification_tags" array, and forwards the whole string for the listener to parse. onDestroy
 * clears the listener so late responses are dropped.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.request.callback.IGetMorePabulumListener
import com.veldatia.one.app.home.entity.PabulumRsp
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 获取更多食物
 */
class GetMorePabulumHelper(
    activity: Activity,
    private var mIGetMorePabulumListener: IGetMorePabulumListener?
) : BaseHelper(activity) {
    fun getMorePabulum() {
        FoodApi.getMorePabulum(mActivity as Context, object : OkHttpCallback() {
            override fun ok(array: JSONArray?) {
                if (array == null) {
                    return
                }
                val pabulums = FastJsonUtils.parseList(
                    array.toString(),
                    PabulumRsp::class.java
                )
                if (pabulums != null) {
                    mIGetMorePabulumListener?.getMorePabulum(pabulums)
                }
            }
        })
    }

    /**
     * 获取菜谱的分类 tag 信息
     */
    fun getClassificationTags() {
        FoodApi.getClassificationTags(mActivity as Context, object : OkHttpCallback() {
            override fun ok(response: String) {
                if (TextUtils.isEmpty(response)) {
                    return
                }
                try {
                    val jsonObject = JSONObject(response)
                    // getJSONArray throws JSONException when the key is missing or is not an
                    // array. That case is caught below, and the listener is not called.
                    val jsonArray = jsonObject.getJSONArray("classification_tags")
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The full original response is passed, not jsonArray, so the listener
                        // receives every field of the body.
                        mIGetMorePabulumListener?.setResp(response)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mIGetMorePabulumListener = null
    }
}
