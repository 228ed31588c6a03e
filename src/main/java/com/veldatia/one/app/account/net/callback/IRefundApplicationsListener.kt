/*
 * Callback delivering the refund application history; the data is nullable, so implementations
 * must handle null.
 */
package com.veldatia.one.app.account.net.callback

import com.veldatia.one.app.account.order.model.RefundApplications

interface IRefundApplicationsListener {

    /**
     * 获取申请退款历史记录的数据
     *
     * @param data 申请退款历史记录的数据
     */
    fun getRefundApplications(data: RefundApplications?)
}
