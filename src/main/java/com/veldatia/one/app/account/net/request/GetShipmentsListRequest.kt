/*
 * Fetches the shipments of one order through OneRepository and passes the ShipmentsData to the
 * callback. Callers set the order id with the chainable setOrderId before calling request; if they
 * do not, the default 0 is sent.
 */
package com.veldatia.one.app.account.net.request

import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.model.ShipmentsData
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.functions.Consumer

class GetShipmentsListRequest : BHNetwork<ShipmentsData>() {
    private var orderId: Long = 0
    fun setOrderId(orderId: Long): GetShipmentsListRequest {
        this.orderId = orderId
        return this
    }

    override fun request(context: Context?, callback: IResponseCallback<ShipmentsData>?) {
        // Errors go to an empty HttpErrorConsumer subclass, so the callback is not called on
        // failure. The context must be a BaseActivity or the cast for addTo throws.
        OneRepository.getShipmentsList(orderId)
                .subscribe(
                        Consumer { if (callback != null) callback.response(it) },
                        object : HttpErrorConsumer() {}
                )
                ?.addTo(context as BaseActivity)
    }
}
