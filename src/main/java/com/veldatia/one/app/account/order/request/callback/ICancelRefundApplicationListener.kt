/*
 * Callback that reports a refund application was cancelled successfully.
 */
package com.veldatia.one.app.account.order.request.callback

interface ICancelRefundApplicationListener {

    fun cancelRefundApplicationSuccess()
}
