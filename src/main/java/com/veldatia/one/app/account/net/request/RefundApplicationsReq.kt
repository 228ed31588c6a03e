/*
 * Loads the refund applications of an order through OneRepository and delivers them to an
 * IRefundApplicationsListener. The BaseHelper loading indicator is shown while the request runs.
 */
package com.veldatia.one.app.account.net.request

import android.app.Activity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.net.callback.IRefundApplicationsListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer

class RefundApplicationsReq(activity: Activity, listener: IRefundApplicationsListener?) : BaseHelper(activity) {

    var listener: IRefundApplicationsListener? = listener

    fun refundApplications(orderId: Long?) {
        // A null order id does nothing: no loading is shown and the listener is not called.
        orderId?.let { id ->
            showLoading()
            OneRepository.refundApplications(id).subscribe(Consumer<RefundApplications> {
                dismissLoading()
                // Loading is hidden before the listener runs, and the error block hides it as
                // well, so it is cleared on both paths.
                listener?.getRefundApplications(it)
            }, HttpErrorConsumer { dismissLoading() }).addTo(mActivity as BaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on destroy so that a reply arriving later reaches no listener.
        listener = null
    }
}
