/*
 * Sends refund requests for an order through RefundRepository. getRefundCount posts the checked
 * goods to fetch an updated RefundDetail, which is stored in the shared RefundDataHelper and
 * passed to the caller. applyRefund posts the same selection with a reason and uploaded image keys
 * to create a refund application. Both build a JSON body from the items whose check flag is set,
 * and both subscriptions are added to compositeDisposable. Failures reach the user as toasts or
 * through HttpErrorConsumer, and the callback blocks run only on success.
 */
package com.veldatia.one.app.account.helper

import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.app.account.helper.callback.IRefund
import com.veldatia.one.datalayer.RefundRepository
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class RefundDetailHelper(val context: Context, val listener: IRefund, private var mDataHelper: RefundDataHelper?) : BaseMVPHelper<IRefund>(context, listener) {


    fun getRefundCount(orderId: Int, refundType: String?, refundDetail: RefundDetail?, block: ((RefundDetail) -> Unit)) {

        // Items are sent by goods_id only; an item's quantity is not sent. A null refundType drops
        // the type key, since org.json removes a key put with null.
        var json = JSONObject()
        var ids = JSONArray()
        refundDetail?.items?.forEach {
            if (it.check) {
                ids.put(it.goods_id)
            }
        }
        json.put("type", refundType)
        json.put("goods_ids", ids)
        val body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        RefundRepository.refundDetail(orderId.toString(), body).subscribe(Consumer {
            // Missing data stops here with a toast, so neither the shared data helper nor block
            // sees it.
            if (it.data == null) {
                BHToastUtil.show("数据加载失败")
                return@Consumer
            }
            mDataHelper?.apply {
                this.refundDetail = it.data
            }
            it?.data?.let { data ->
                block.invoke(data)
            }

        }, HttpErrorConsumer()).addTo(compositeDisposable)

    }

    /**
     * True only for a non-empty list in which every item is checked at its full max_quantity. For
     * example, two checked items with quantities 2/2 and 1/3 give false.
     */
    fun checkSelectAll(list: List<RefundDetail.ItemsBean>?): Boolean {
        if (list != null && list.isNotEmpty()) {
            list.forEach {
                if (!it.check || it.quantity != it.max_quantity) return false
            }
            return true
        }
        return false
    }

    fun applyRefund(orderId: Int, refundType: String?, reason: String?, reasonType: String, imgList: MutableList<String>?, refundDetail: RefundDetail?, block: ((Long) -> Unit)) {
        var json = JSONObject()
        var ids = JSONArray()
        refundDetail?.items?.forEach {
            if (it.check) {
                ids.put(it.goods_id)
            }
        }
        // image_list is sent only when there are images; an empty or null list leaves the key out.
        if (imgList != null && imgList.isNotEmpty()) {
            var array = JSONArray()
            imgList.forEach {
                array.put(it)
            }
            json.put("image_list", array)
        }

        json.put("type", refundType)
        json.put("goods_ids", ids)
        // As with type, a null reason leaves the key out of the body.
        json.put("reason", reason)
        json.put("reason_type", reasonType)
        val body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        RefundRepository.createRefundOrder(orderId.toString(), body).subscribe(Consumer {
            it?.let {
                // A status other than true, missing data, or a refund_application_id of -1 all count as
                // failure. A null response does nothing.
                if (it.status == true && it.data != null && it.data!!.refund_application_id != -1) {
                    block.invoke(it.data!!.refund_application_id.toLong())
                } else {
                    BHToastUtil.show("提交失败")
                }
            }

        }, HttpErrorConsumer()).addTo(compositeDisposable)
    }

}
