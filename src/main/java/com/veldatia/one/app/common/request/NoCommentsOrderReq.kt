/*
 * Loads one page of orders still awaiting comments, parses the goods JSON into CommentGoods and
 * reports the list together with the total page count. Completion is reported through a separate
 * finish callback from onFinish, while the list callback is skipped when the JSON or the parsed
 * list is null.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import android.content.Context
import com.veldatia.core.http.JsonParams
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.request.callback.INoCommentsOrderListener
import com.veldatia.one.datalayer.http.api.OneApi
import com.veldatia.one.ui.helper.BaseFragmentHelper
import com.belnofen.common_library.model.other.CommentGoods
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

class NoCommentsOrderReq(activity: Activity) : BaseFragmentHelper(activity) {

    fun getNoCommentsOrder(context: Context?, page: Int, listener: INoCommentsOrderListener?) {
        // A null context returns at once, without a request and without any callback, not even the
        // finish one.
        if(context == null){
            return
        }
        val params = JsonParams()
        params.put("page", page)
        OneApi.getNoCommentsOrder(context, params, object : OkHttpCallback() {

            override fun ok(json: JSONObject?) {
                if (json == null) return
                val goods = json.optString("goods")
                // optInt yields 0 when total_pages is absent, so callers can get a list with a
                // page count of 0.
                val totalPages = json.optInt("total_pages")
                val goodsList = FastJsonUtils.parseList(goods, CommentGoods::class.java)
                if (goodsList != null) listener?.getNoCommentOrderList(goodsList, totalPages)
            }

            override fun onFinish() {
                super.onFinish()
                listener?.getNoCommentOrderFinish()
            }
        })
    }
}
