/*
 * Loads one page of comments for a goods item and reports the parsed list, the total page count
 * and the raw "count" string to an optional listener. The request uses the context argument rather
 * than the helper's activity. The finish hook reports completion separately from the data
 * callback, so callers can end paging indicators whatever ok did.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.request.callback.IGetGoodsCommentsListener
import com.veldatia.one.datalayer.http.api.OneApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.other.Comment
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

/**
 * 获取商品评论列表
 */
class GetGoodsCommentsReq(activity: Activity) : BaseHelper(activity) {
    /**
     * 获取商品回复列表
     */
    fun getGoodsComments(
        context: Context?,
        goodsID: Int,
        type: String?,
        page: Int,
        listener: IGetGoodsCommentsListener?
    ) {
        val params = JsonParams()
        params.put("page", page)
        // type is sent only when it is neither null nor empty; otherwise the server gets just the
        // page.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type)
        }
        OneApi.getGoodsComments(
            context, goodsID, params,
            object : OkHttpCallback() {
                override fun ok(json: JSONObject?) {
                    if (json == null) {
                        return
                    }
                    val totalPage = json.optInt("total_pages")
                    val comments = FastJsonUtils.parseList(
                        json.optString("comments"),
                        Comment::class.java
                    )
                    // If the comments fail to parse, the listener gets no data for this page, only
                    // the finish callback.
                    if (comments != null) {
                        // count is passed on as an unparsed string, not a number.
                        val goodsCommentsTabCountContent = json.optString("count")
                        listener?.getGoodsComments(
                            comments, totalPage,
                            goodsCommentsTabCountContent
                        )
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    listener?.getGoodsCommentsFinish()
                }
            })
    }
}
