package com.veldatia.one.app.common.request.callback

import com.belnofen.common_library.model.account.Order

interface IGetOrderListListener {
    fun getOrderList(list: List<Order>)

    fun getOrderListFinish()
}
