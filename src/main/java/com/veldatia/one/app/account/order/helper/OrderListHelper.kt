/*
 * Fetches order counts per status from the server and hands them to a screen callback, showing a
 * loading indicator while the request runs. The constructor creates the request manager,
 * getOrderList sends the request, and onDestroy drops the callback so a late response reaches no
 * screen.
 */
package com.veldatia.one.app.account.order.helper

import android.app.Activity
import com.veldatia.one.app.account.order.helper.callback.IOrderListCallback
import com.veldatia.one.app.account.order.ui.GetOrdersStatsRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.model.OrderState
import com.belnofen.common_library.net.IResponseCallback

class OrderListHelper(var callback: IOrderListCallback?, activity: Activity) :
        BaseHelper(activity) {
    private var requestManager: RequestManager? = null

    init {
        requestManager = RequestManager(activity)
    }

    fun getOrderList() {
        showLoading()
        if (requestManager != null) {
            requestManager!!.request(mActivity, GetOrdersStatsRequest(), null, object : IResponseCallback<OrderState> {
                override fun response(response: OrderState?) {
                    if (response != null) {
                        callback?.let {
                            // The third count merges sent and part_sent, so 2 sent orders plus 1
                            // partly sent order report 3.
                            it.getOrderListStatus(response.initial, response.payed, response.sent + response.part_sent, response.to_comment)
                        }
                    }
                    // Runs for a null response too, so the indicator shown at the start of
                    // getOrderList is dismissed in both cases.
                    dismissLoading()
                }
            }, true)
        }
    }

    override fun onDestroy() {
        // Cleared before the base cleanup so the response lambda finds no callback after the
        // screen is gone.
        callback = null
        super.onDestroy()
    }

}
