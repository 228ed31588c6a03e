/*
 * Callback that receives the loaded refund applications, which may be null.
 */
package com.veldatia.one.app.account.order.request.callback

import com.veldatia.one.app.account.order.model.RefundApplications

interface IRefundApplicationsListener {

    fun getRefundApplications(data: RefundApplications?)

}
