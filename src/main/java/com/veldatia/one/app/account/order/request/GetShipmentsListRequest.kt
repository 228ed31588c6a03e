/*
 * Fetches the shipment list of one order and hands the parsed data to the caller's callback. Call
 * setOrderId before request, because otherwise the id stays 0.
 */
package com.veldatia.one.app.account.order.request

import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.functions.Consumer

class GetShipmentsListRequest : BHNetwork<ShipmentsData>() {
    private var orderId: Long = 0

    fun setOrderId(orderId: Long): GetShipmentsListRequest {
        this.orderId = orderId
        // Returns this so setOrderId can be chained into request.
        return this
    }

    override fun request(context: Context?, callback: IResponseCallback<ShipmentsData>?) {
        // Errors go to a default HttpErrorConsumer and the callback is not called. The context
        // must be a BaseActivity, or the cast throws.
        OneRepository.getShipmentsList(orderId)
                .subscribe(Consumer { callback?.response(it) }, HttpErrorConsumer())
                ?.addTo(context as BaseActivity)
    }
}
