/*
 * Opens the order logistics screen by building a route to "/order/logistics_information" that
 * carries the order id as the "OrderId" string.
 */
package com.veldatia.one.app.shop

import com.veldatia.core.router.RouterUtils

class GoodsRouter {

    companion object {
        /**
         * 物流信息
         */
        @JvmStatic
        fun toLogisticsInformationActivity(orderId: String) {
            val postcard = RouterUtils.getPostcard("/order/logistics_information")
                    .withString("OrderId", orderId)
            postcard.navigation()
        }
    }

}
