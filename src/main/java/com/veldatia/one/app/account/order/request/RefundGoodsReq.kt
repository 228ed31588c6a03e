/*
 * Loads the refund-goods data of one order and delivers it to the listener, wrapping the call in
 * showLoading and dismissLoading. mActivity must be a BaseActivity, since the subscription is
 * added to it through a cast.
 */
package com.veldatia.one.app.account.order.request

import android.app.Activity
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.order.request.callback.IRefundGoodsListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer

class RefundGoodsReq(activity: Activity, listener: IRefundGoodsListener?) : BaseHelper(activity) {
    var listener: IRefundGoodsListener? = listener

    fun refundGoods(orderId: Long?) {
        // Null ids are ignored, so no loading view appears.
        orderId?.let {
            this.showLoading()

            OneRepository.refundGoods(it)
                    .subscribe(Consumer {
                        this.dismissLoading()

                        this.listener?.getRefundGoods(it)
                    }, HttpErrorConsumer {
                        this.dismissLoading()
                    }).addTo(mActivity as BaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the listener is dropped, the safe call on success is skipped after the helper is
        // destroyed.
        listener = null
    }
}
