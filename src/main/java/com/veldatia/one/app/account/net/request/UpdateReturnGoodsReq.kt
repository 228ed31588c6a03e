/*
 * Checks the shipment_crop and shipment_no of a return and sends them in an UpdateReturnGoodsBody
 * through OneRepository. The updated RefundGoods then goes to an IUpdateReturnGoodsListener. Both
 * values must be present, and the order id must be non-null, before anything is sent.
 */
package com.veldatia.one.app.account.net.request

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.order.request.body.UpdateReturnGoodsBody
import com.veldatia.one.app.account.net.callback.IUpdateReturnGoodsListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer

class UpdateReturnGoodsReq(activity: Activity, listener: IUpdateReturnGoodsListener?) : BaseHelper(activity) {

    var listener: IUpdateReturnGoodsListener? = listener

    fun updateReturnGoods(orderId: Long?, shipment_crop: String?, shipment_no: String?) {
        orderId?.let { id ->
            if (TextUtils.isEmpty(shipment_crop)) {
                BHToastUtil.show("请填写物流公司")
                return
            }
            if (TextUtils.isEmpty(shipment_no)) {
                BHToastUtil.show("请填写快递单号")
                return
            }
            showLoading()
            val body = UpdateReturnGoodsBody()
            body.shipment_crop = shipment_crop
            body.shipment_no = shipment_no
            // Loading is dismissed on both success and error. The listener may already be null
            // after onDestroy, so a late reply is dropped.
            OneRepository.updateReturnGoods(id, body).subscribe(Consumer<RefundGoods> {
                dismissLoading()
                listener?.updateReturnGoodsSuccess(it)
            }, HttpErrorConsumer { dismissLoading() }).addTo(mActivity as BaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
