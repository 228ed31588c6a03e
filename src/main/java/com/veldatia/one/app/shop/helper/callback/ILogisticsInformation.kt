package com.veldatia.one.app.shop.helper.callback

import com.veldatia.one.app.account.order.model.ShipmentsData

/**
 * <pre>
 * 描述 : 订单物流信息。。。。。。。。。。
</pre> *
 */
interface ILogisticsInformation {

    /**
     * 获取到的物流信息
     * @param data
     */
    fun getLogisticsInformation(data: ShipmentsData?)
}
