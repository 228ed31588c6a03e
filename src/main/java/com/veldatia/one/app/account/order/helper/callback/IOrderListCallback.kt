/*
 * Callback contract that delivers four per-status order counts in a single call.
 */
package com.veldatia.one.app.account.order.helper.callback

interface IOrderListCallback {
    fun getOrderListStatus(initialNum: Int,
                           payedNum: Int,
                           sentNum: Int,
                           noCommentNum: Int)
}
