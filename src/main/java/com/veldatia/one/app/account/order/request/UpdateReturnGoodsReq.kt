/*
 * Validates the return shipment details a user entered, then submits them for one order and passes
 * the resulting RefundGoods to the listener. The checks run in order, company before number, and
 * stop at the first empty field with a toast, before any loading view is shown. The subscription
 * is added to the hosting BaseActivity.
 */
package com.veldatia.one.app.account.order.request

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.order.request.body.UpdateReturnGoodsBody
import com.veldatia.one.app.account.order.request.callback.IUpdateReturnGoodsListener
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer

class UpdateReturnGoodsReq(activity: Activity, listener: IUpdateReturnGoodsListener?) : BaseHelper(activity) {
    var listener: IUpdateReturnGoodsListener? = listener

    fun updateReturnGoods(orderId: Long?, shipment_crop: String?, shipment_no: String?) {
        orderId?.let {
            // TextUtils.isEmpty is true for null or "", so text made only of spaces still passes.
            // Because let is inline, this return exits updateReturnGoods itself.
            if (TextUtils.isEmpty(shipment_crop)) {
                BHToastUtil.show("请填写物流公司")
                return
            }

            if (TextUtils.isEmpty(shipment_no)) {
                BHToastUtil.show("请填写快递单号")
                return
            }

            this.showLoading()

            // Both fields are copied exactly as entered, untrimmed; only the emptiness checks
            // above filter them.
            val updateParams = UpdateReturnGoodsBody()

            updateParams.shipment_crop = shipment_crop
            updateParams.shipment_no = shipment_no

            OneRepository.updateReturnGoods(it, updateParams)
                    .subscribe(Consumer {
                        this.dismissLoading()

                        this.listener?.updateReturnGoodsSuccess(it)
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
