/*
 * Fetches order statistics from the shop API, parses the JSON body into an OrderState and hands it
 * to the caller's callback.
 */
package com.veldatia.one.app.account.order.ui

import android.content.Context
import com.veldatia.core.http.JsonCallback
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.model.OrderState
import com.belnofen.common_library.net.IResponseCallback
import org.json.JSONObject

class GetOrdersStatsRequest : BHNetwork<OrderState>() {

    override fun request(context: Context?, callback: IResponseCallback<OrderState>?) {
        ShopApi.getOrdersStats(context, object : JsonCallback() {
            override fun ok(`object`: JSONObject) {
                // If parsing yields null, the callback is never called, so the caller gets no
                // response for that request.
                FastJsonUtils.fromJson<OrderState>(`object`, OrderState::class.java)?.let { orderState ->
                    callback?.response(orderState)
                }
            }
        })
    }
}
