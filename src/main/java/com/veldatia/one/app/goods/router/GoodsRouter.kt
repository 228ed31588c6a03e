/*
 * Opens the logistics information page through the router, passing the order id as the "OrderId"
 * string extra.
 */
package com.veldatia.one.app.goods.router

import com.veldatia.core.router.RouterUtils

class GoodsRouter {

    companion object {

        /**
         * 去物流信息页面
         */
        @JvmStatic
        fun toLogisticsInformationActivity(orderId: String) {
            RouterUtils.getPostcard("/order/logistics_information")
                .withString("OrderId", orderId)
                .navigation()
        }
    }
}
