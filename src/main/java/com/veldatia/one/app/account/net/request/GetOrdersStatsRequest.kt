/*
 * Fetches order statistics through an OkHttp callback rather than the Rx subscriptions used by the
 * other requests. The JSON body is parsed into OrderState, and if parsing yields null the callback
 * is skipped. Only ok is overridden here.
 */
package com.veldatia.one.app.account.net.request

import android.content.Context
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.model.OrderState
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

class GetOrdersStatsRequest() : BHNetwork<OrderState>() {

    override fun request(context: Context?, callback: IResponseCallback<OrderState>?) {
        ShopApi.getOrdersStats(context, object : OkHttpCallback() {

            override fun ok(jsonObject: JSONObject) {
                FastJsonUtils.fromJson(jsonObject, OrderState::class.java)?.apply {
                    callback?.response(this)
                }
            }
        })
    }
}
