/*
 * Cancels a refund application, but only after the user confirms in a dialog. The public method
 * only opens the dialog. The network call runs only when the right button is tapped, and it shows
 * a loading indicator that is dismissed on both success and error. The subscription and the dialog
 * both need the host activity, which must be a BaseActivity or the casts fail. onDestroy clears
 * the listener, so a response that arrives later is dropped instead of reaching a destroyed
 * screen.
 */
package com.veldatia.one.app.account.net.request

import android.app.Activity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.net.callback.ICancelRefundApplicationListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo

class CancelRefundApplicationsReq(activity: Activity, var listener: ICancelRefundApplicationListener?) : BaseHelper(activity) {

    /**
     * 取消退货申请
     *
     * @param orderId 订单ID
     */
    fun cancelRefundApplications(orderId: Long?) {
        // A null order ID does nothing: no dialog, no request and no callback.
        if (orderId != null) {
            showCancelDialog(orderId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }

    private fun cancelRefund(orderId: Long) {
        showLoading()
        OneRepository.cancelRefundApplications(orderId).subscribe({
            dismissLoading()
            listener?.cancelRefundApplicationSuccess()
        }, HttpErrorConsumer { dismissLoading() }).addTo(mActivity as BaseActivity)
    }

    private fun showCancelDialog(orderId: Long) {
        CommonDialogFragmentV1.Builder().setICommonDialogListener(object : CommonDialogFragmentV1.ICommonDialogListener {
            override fun right() {
                cancelRefund(orderId)
            }

            // The left button ("不取消了") keeps the refund, so no request is sent.
            override fun left() {

            }
        }).setTitle("确认要取消退款吗？")
                .setLeftButtonTitle("不取消了")
                .setRightButtonTitle("坚持取消").apply {
                    build((mActivity as BaseActivity).supportFragmentManager).show()
                }
    }
}
