/*
 * Loads the refund application of one order and passes it to the listener, showing a loading view
 * while the request runs. The listener is cleared in onDestroy, so later results are dropped.
 */
package com.veldatia.one.app.account.order.request

import android.app.Activity
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.order.request.callback.IRefundApplicationsListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer

class RefundApplicationsReq(activity: Activity, listener: IRefundApplicationsListener?) : BaseHelper(activity) {
    var listener: IRefundApplicationsListener? = listener

    fun refundApplications(orderId: Long?) {
        // A null id returns at once, without showing loading or sending a request.
        orderId?.let {
            this.showLoading()

            OneRepository.refundApplications(it)
                    .subscribe(Consumer {
                        this.dismissLoading()

                        this.listener?.getRefundApplications(it)
                    }, HttpErrorConsumer {
                        this.dismissLoading()
                    }).addTo(mActivity as BaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
