/*
 * Loads the refund goods of an order through OneRepository and hands the RefundGoods to an
 * IRefundGoodsListener. A loading indicator is shown while the request runs.
 */
package com.veldatia.one.app.account.net.request

import android.app.Activity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.net.callback.IRefundGoodsListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer

class RefundGoodsReq(activity: Activity, listener: IRefundGoodsListener?) : BaseHelper(activity) {

    var listener: IRefundGoodsListener? = listener

    fun refundGoods(orderId: Long?) {
        // With a null order id the method returns at once, with no loading and no callback.
        orderId?.let { id ->
            showLoading()
            OneRepository.refundGoods(id)
                    .subscribe(Consumer<RefundGoods> {
                        dismissLoading()
                        // The indicator is dismissed first; the error path dismisses it through
                        // the block given to HttpErrorConsumer.
                        listener?.getRefundGoods(it)
                    }, HttpErrorConsumer { dismissLoading() })
                    .addTo(mActivity as BaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the listener on destroy means a reply that comes back afterwards is ignored.
        listener = null
    }
}
