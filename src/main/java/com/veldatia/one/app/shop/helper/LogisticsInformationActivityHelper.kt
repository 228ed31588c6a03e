/*
 * Loads the shipment list for one order and hands the result to an ILogisticsInformation listener.
 * The RequestManager is created lazily on the first request and reused after that. onDestroy drops
 * the listener, so responses that arrive afterwards are ignored.
 */
package com.veldatia.one.app.shop.helper

import android.app.Activity
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.account.net.request.GetShipmentsListRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.shop.helper.callback.ILogisticsInformation
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.IResponseCallback

class LogisticsInformationActivityHelper(activity: Activity, var listener: ILogisticsInformation?) : BaseHelper(activity) {

    private var requestManager: RequestManager? = null

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }


    fun getLogisticsInformation(orderID: Long) {
        // Makes sure the request manager exists before the null-safe call below.
        checkRequestManager()

        requestManager?.request(mActivity, GetShipmentsListRequest().setOrderId(orderID), null, object : IResponseCallback<ShipmentsData> {
            override fun response(response: ShipmentsData?) {
                // The response may be null and is passed on unchanged.
                listener?.getLogisticsInformation(response)
            }

        }, true)

    }

    private fun checkRequestManager() {
        if (requestManager == null) {
            requestManager = RequestManager(mActivity)
        }
    }
}
