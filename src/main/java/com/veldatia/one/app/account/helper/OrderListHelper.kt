/*
 * Fetches order counts by status and passes them to a callback, showing a loading indicator while
 * the request runs. "sent" and "part_sent" are added together into one count. onDestroy drops the
 * callback so a late response reaches no one.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import com.veldatia.one.app.account.helper.callback.IOrderListCallback
import com.veldatia.one.app.account.net.request.GetOrdersStatsRequest
import com.veldatia.one.app.common.net.RequestManager
import com.belnofen.common_library.base.helper.BaseHelper
import com.veldatia.one.model.OrderState
import com.belnofen.common_library.net.IResponseCallback

class OrderListHelper(var callback: IOrderListCallback?, activity: Activity) : BaseHelper(activity) {

    private var requestManager: RequestManager = RequestManager(activity)

    fun getOrderList() {
        showLoading()
        requestManager.request(mActivity, GetOrdersStatsRequest(), null, object : IResponseCallback<OrderState>() {
            override fun response(response: OrderState?) {
                if (response != null) {
                    // Arguments go in the order initial, payed, sent + part_sent, to_comment, e.g.
                    // sent 2 and part_sent 1 report 3.
                    callback?.getOrderListStatus(response.initial, response.payed, response.sent + response.part_sent, response.to_comment)
                }
                // Runs even when the response is null, so the indicator is hidden either way.
                dismissLoading()
            }
        }, true)
    }

    override fun onDestroy() {
        this.callback = null
        super.onDestroy()
    }

}
