/*
 * Builds a goods comment payload from the scores, the text, a feed-sharing flag and the keys of
 * uploaded images. It posts the payload and reports success and completion to the listener. The
 * listener is a public mutable field set to null in onDestroy, after which both callbacks are
 * dropped.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.alibaba.fastjson.JSONArray
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.DataUtils
import com.veldatia.one.app.common.request.callback.IPostGoodsCommentsListener
import com.veldatia.one.datalayer.http.api.OneApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import org.json.JSONObject

class PostGoodsCommentsHelper(activity: Activity, var listener: IPostGoodsCommentsListener?) : BaseHelper(activity) {

    fun postGoodsComments(
        goods_order_item_id: Int,
        goodsId: Int,
        score: Int,
        np_score: Int,
        commentContent: String?,
        share: Boolean,
        imageList: List<QiniuModel>?
    ) {
        // A null comment aborts before any request, so neither listener callback fires.
        if (commentContent == null) {
            return
        }
        val params = JsonParams()
        params.put("goods_id", goodsId)
        params.put("goods_order_item_id", goods_order_item_id)
        params.put("score", score)
        params.put("np_score", np_score)
        params.put("body", commentContent)
        params.put("sync_to_feed", share)
        // The images array is added only when DataUtils.isEmpty rejects the list. Each QiniuModel
        // contributes just its key, so three uploads give a three-element array.
        if (!DataUtils.isEmpty(imageList)) {
            val array = JSONArray()
            for (i in imageList!!.indices) {
                array.add(imageList[i].key)
            }
            params.put("images", array)
        }
        OneApi.postGoodsComments(mActivity, params, object : OkHttpCallback() {

            // Success is signalled without reading the response body.
            override fun ok(json: JSONObject?) {
                super.ok(json)
                listener?.postCommentsSuccess()
            }

            override fun onFinish() {
                super.onFinish()
                listener?.postCommentsFinish()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
