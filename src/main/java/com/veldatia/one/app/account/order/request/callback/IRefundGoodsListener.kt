/*
 * Callback that receives the loaded refund goods, which may be null.
 */
package com.veldatia.one.app.account.order.request.callback

import com.veldatia.one.app.account.order.model.RefundGoods

interface IRefundGoodsListener {

    fun getRefundGoods(data: RefundGoods?)

}
