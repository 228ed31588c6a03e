/*
 * Callback that hands over refund goods data, which may arrive as null.
 */
package com.veldatia.one.app.account.net.callback

import com.veldatia.one.app.account.order.model.RefundGoods

interface IRefundGoodsListener {

    /**
     * 获取退款商品
     *
     * @param data 退款商品数据
     */
    fun getRefundGoods(data: RefundGoods?)
}
