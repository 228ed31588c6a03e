/*
 * Reports order counts for four order statuses through one callback.
 */
package com.veldatia.one.app.account.helper.callback

interface IOrderListCallback {
    fun getOrderListStatus(initialNum: Int, payedNum: Int, sentNum: Int, noCommentNum: Int)
}
