/*
 * Loads an order's detail and its invoice state in two separate coroutines and publishes each
 * result through its own SingleLiveEvent. The two requests are not ordered relative to each other.
 * It also remembers the last loaded order state, so mState fires when a later load sees the order
 * go from "initial" to "payed".
 */
package com.veldatia.one.app.order.ui.activity

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.shop.NewOrderDetailRsp
import com.belnofen.common_library.model.shop.OrderDetailInvoiceRsp
import kotlinx.coroutines.launch

class OrderDetailVm : BHVM() {

    var mDetailRsp: SingleLiveEvent<NewOrderDetailRsp> = SingleLiveEvent()
    var mInvoiceRsp: SingleLiveEvent<OrderDetailInvoiceRsp> = SingleLiveEvent()
    //为了实现支付成功弹框 记录已经获取过的订单状态
    var orderState = ""
    /**
     * Only ever set to true, and only on the "initial" to "payed" transition; nothing here sets it
     * to false.
     */
    var mState: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun getData(orderId: Int) {
        // -1 means no order, so neither request is started.
        if (orderId == -1) {
            return
        }
        getOrderDetail(orderId)
        getOrderDetailInvoiceState(orderId)
    }

    private fun getOrderDetail(orderId: Int) {
        coroutineSupport.launch {
            try {
                val newOrderDetail = OneRepository.getNewOrderDetail(orderId.toString())
                newOrderDetail?.let {
                    mDetailRsp.value = it
                    // This compares against the state from the previous successful load before
                    // overwriting it. If the first load gives "initial" and a reload gives
                    // "payed", mState becomes true. A first load cannot trigger it because
                    // orderState starts empty.
                    if ("initial" == orderState && "payed" == newOrderDetail.order.state)
                        mState.value = true
                    orderState = newOrderDetail.order.state
                }
            } catch (e: Exception) {
                // On failure the events are left unchanged and orderState keeps its previous
                // value.
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    private fun getOrderDetailInvoiceState(orderId: Int) {
        coroutineSupport.launch {
            try {
                val orderDetailInvoiceState = OneRepository.getNewOrderDetailInvoiceState(orderId.toString())
                orderDetailInvoiceState?.let {
                    // A null response leaves the earlier invoice value in place.
                    mInvoiceRsp.value = it
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

}
