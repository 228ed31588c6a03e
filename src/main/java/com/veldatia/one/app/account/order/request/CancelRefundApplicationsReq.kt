/*
 * Asks the user to confirm cancelling a refund, then sends the cancellation and reports success to
 * the listener. cancelRefundApplications only opens the confirmation dialog. Only its right button
 * calls cancelRefund, which shows loading, subscribes to the repository call and ties the
 * subscription to the hosting BaseActivity. The listener is shared state that onDestroy clears.
 */
package com.veldatia.one.app.account.order.request

import android.app.Activity
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.request.callback.ICancelRefundApplicationListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV1
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Action

class CancelRefundApplicationsReq(activity: Activity, listener: ICancelRefundApplicationListener?) : BaseHelper(activity) {
    /**
     * Can be set after construction, and onDestroy nulls it so a result arriving later reaches no
     * one.
     */
    var listener: ICancelRefundApplicationListener? = listener

    fun cancelRefundApplications(orderId: Long?) {
        // A null id does nothing: no dialog is shown and no request is sent.
        orderId?.let {
            showCancelDialog(it)
        }
    }

    private fun cancelRefund(orderId: Long) {
        this.showLoading()

        OneRepository.cancelRefundApplications(orderId)
                .subscribe(Action {
                    this.dismissLoading()

                    this.listener?.cancelRefundApplicationSuccess()
                }, HttpErrorConsumer {
                    this.dismissLoading()
                }).addTo(mActivity as BaseActivity)

    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    private fun showCancelDialog(orderId: Long) {
        CommonDialogFragmentV1.Builder().setICommonDialogListener(object : CommonDialogFragmentV1.ICommonDialogListener {
            // The left button does nothing here, so declining sends no request.
            override fun left() {
            }

            override fun right() {
                cancelRefund(orderId)
            }
        }).setTitle("确认要取消退款吗？").setLeftButtonTitle("不取消了").setRightButtonTitle("坚持取消")
                .build((mActivity as BaseActivity).supportFragmentManager).show()
    }
}
