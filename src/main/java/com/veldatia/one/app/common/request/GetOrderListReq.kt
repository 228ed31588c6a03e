/*
 * Requests one page of the user's goods orders filtered by a state type and reports the parsed
 * orders, then a finish signal, to an optional listener. Order.parseOrders turns the whole
 * response object into the list.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import android.content.Context
import com.veldatia.core.http.JsonParams
import com.veldatia.one.app.common.request.callback.IGetOrderListListener
import com.veldatia.one.datalayer.http.api.OneApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.account.Order
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

/**
 * 获取订单列表
 */
class GetOrderListReq(activity: Activity) : BaseHelper(activity) {
    /**
     * 获取订单列表
     *
     * @param stateType 订单状态类型
     */
    fun getOrderList(
        context: Context?,
        stateType: String?,
        page: Int,
        listener: IGetOrderListListener?
    ) {
        // A null context or stateType returns before any request, so the listener gets neither a
        // list nor the finish callback.
        if (context == null) {
            return
        }
        if (stateType == null) {
            return
        }
        val params = JsonParams()
        // type and version are fixed, and only state and page vary per call. For example, page 2
        // of a state sends that state and page 2, with type GoodsOrder and version v2.
        params.put("type", "GoodsOrder")
        params.put("state", stateType)
        params.put("page", page)
        params.put("version", "v2")
        OneApi.getOrderList(context, params, object : OkHttpCallback() {
            override fun ok(json: JSONObject?) {
                if (json == null) {
                    return
                }
                val orderList = Order.parseOrders(json)
                listener?.getOrderList(orderList)
            }

            // Completion is reported from this hook rather than from ok, so ok's early return on a
            // null body does not skip getOrderListFinish.
            override fun onFinish() {
                super.onFinish()
                listener?.getOrderListFinish()
            }
        })
    }
}
