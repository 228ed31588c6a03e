/*
 * Callback fired when a refund application has been cancelled successfully.
 */
package com.veldatia.one.app.account.net.callback

interface ICancelRefundApplicationListener {

    /**
     * 取消退款 成功
     */
    fun cancelRefundApplicationSuccess()
}
