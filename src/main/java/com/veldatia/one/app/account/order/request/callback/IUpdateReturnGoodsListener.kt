/*
 * Callback that receives refund goods after a return update succeeds.
 */
package com.veldatia.one.app.account.order.request.callback

import com.veldatia.one.app.account.order.model.RefundGoods

interface IUpdateReturnGoodsListener {

    fun updateReturnGoodsSuccess(data: RefundGoods?)

}
