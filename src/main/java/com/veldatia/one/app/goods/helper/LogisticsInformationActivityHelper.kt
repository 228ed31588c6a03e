/*
 * Fetches an order's shipment list and hands the result to an ILogisticsInformation listener.
 * getLogisticsInformation creates the RequestManager on first use, sends a GetShipmentsListRequest
 * for the order, and passes the response, which may be null, to whichever listener is set when it
 * arrives.
 */
package com.veldatia.one.app.goods.helper

import android.app.Activity
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.account.order.request.GetShipmentsListRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.goods.helper.callback.ILogisticsInformation
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.net.IResponseCallback

class LogisticsInformationActivityHelper(
    activity: Activity,
    var listener: ILogisticsInformation?
) : BaseHelper(activity) {
    private var requestManager: RequestManager? = null

    /**
     * Clearing the listener means a response that arrives after destroy is dropped instead of
     * being delivered.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.listener = null
    }

    fun getLogisticsInformation(orderID: Long) {
        checkRequestManager()
        requestManager?.request(
            mActivity,
            GetShipmentsListRequest().setOrderId(orderID),
            null,
            object : IResponseCallback<ShipmentsData> {
                override fun response(response: ShipmentsData?) {
                    listener?.getLogisticsInformation(response)
                }
            },
            true
        )
    }

    /**
     * The manager is created only on the first call, so later requests reuse the same instance.
     */
    private fun checkRequestManager() {
        if (requestManager == null) {
            requestManager = RequestManager(mActivity)
        }
    }
}
