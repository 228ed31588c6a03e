/*
 * Callback that receives an order's shipment data, or null.
 */
package com.veldatia.one.app.goods.helper.callback

import com.veldatia.one.app.account.order.model.ShipmentsData

interface ILogisticsInformation {
    fun getLogisticsInformation(data: ShipmentsData?)
}
