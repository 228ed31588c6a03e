/*
 * Callback signalling a successful update of returned goods, with nullable refund goods data.
 */
package com.veldatia.one.app.account.net.callback

import com.veldatia.one.app.account.order.model.RefundGoods

interface IUpdateReturnGoodsListener {

    /**
     * 更新退款商品
     */
    fun updateReturnGoodsSuccess(data: RefundGoods?)
}
