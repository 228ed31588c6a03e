/*
 * Builds JSON bodies from the checked refund items and posts them through OneRepository, either to
 * price a refund or to submit one. Both methods collect goods_id, item_id and quantity for each
 * checked item. They set select_all only when every item is checked at its full quantity. Results
 * go to the caller's lambda, subscriptions join the base helper's compositeDisposable, and errors
 * go to HttpErrorConsumer.
 */
package com.veldatia.one.app.account.order.helper

import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.order.helper.callback.IRefund
import com.veldatia.one.app.account.order.model.RefundDetail
import com.veldatia.one.app.account.order.model.RefundResultRsp
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class RefundDetailHelper(val context: Context,
        val listener: IRefund,
        private var mDataHelper: RefundDataHelper?)
    : BaseMVPHelper<IRefund>(context, listener) {

    /**
     * Sends the current selection and returns the server's recalculated refund detail. With a null
     * refundDetail, items is empty and select_all is false.
     */
    fun getRefundCount(
            orderId: Int,
            refundType: String?,
            refundDetail: RefundDetail?,
            block: (refundDetail: RefundDetail) ->
            Unit) {
        val params = JSONObject()
        val itemsParams = JSONArray()

        var checkAll = false
        refundDetail?.run {
            checkAll = checkSelectAll(this.items)
            this.items?.forEach {
                if (it.check) {
                    val itemParams = JSONObject()
                    itemParams.put("goods_id", it.goods_id)
                    itemParams.put("item_id", it.item_id)
                    itemParams.put("quantity", it.quantity)
                    itemsParams.put(itemParams)
                }
            }
        }
        params.put("type", refundType)
        params.put("select_all", checkAll)
        params.put("items", itemsParams)
        OneRepository.refundDetail(orderId.toString(), body(params))
                .subscribe(Consumer<RefundDetail>{
                    // Stored before the block runs, so the shared data helper already holds the
                    // new detail when the caller reacts.
                    mDataHelper?.refundDetail = it
                    it?.let {
                        block.invoke(it)
                    }

                }, HttpErrorConsumer())
                .addTo(compositeDisposable)
    }

    /**
     * Every request body is the JSON text, sent with a UTF-8 JSON media type.
     */
    private fun body(params: JSONObject): RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())

    /**
     * 判断是否全选中
     */
    private fun checkSelectAll(list:  MutableList<out RefundDetail.ItemsBean>?) : Boolean {
        // A null or empty list never counts as a full selection.
        if (list.isNullOrEmpty()) return false
        // Items with quantities 2 of max 2 and 1 of max 3 give false, because a partial quantity
        // means not everything is selected.
        return list.all { it.check && it.quantity == it.max_quantity }
    }

    fun applyRefund(
            orderId: Int,
            refundType: String?,
            reason: String?,
            reasonType: String,
            imgList: List<String>?,
            refundDetail: RefundDetail?,
            block: (refundApplyId: String) -> Unit) {
        val params = JSONObject()
        val itemsParams = JSONArray()

        // Starts true, unlike getRefundCount, so a null refundDetail submits select_all true with
        // an empty items array.
        var checkAll = true
        refundDetail?.run {
            checkAll = checkSelectAll(this.items)
            this.items?.forEach {
                if (it.check) {
                    val itemParams = JSONObject()
                    itemParams.put("goods_id", it.goods_id)
                    itemParams.put("item_id", it.item_id)
                    itemParams.put("quantity", it.quantity)
                    itemsParams.put(itemParams)
                }
            }
        }
        params.put("type", refundType)
        params.put("select_all", checkAll)
        // image_list is added only when at least one image key is given. Otherwise the field is
        // left out of the body.
        imgList?.let {
            if(imgList.isNotEmpty()){
                val jsonArray = JSONArray()
                imgList.forEach {str->
                    jsonArray.put(str)
                }
                params.put("image_list", jsonArray )
            }
        }
        params.put("items", itemsParams)
        params.put("reason", reason)
        params.put("reason_type", reasonType)
        OneRepository.createRefundOrder(orderId.toString(), body(params))
                .subscribe(Consumer<RefundResultRsp>{
                    it?.let {
                        // The block runs only when success is 1 and an application id other than
                        // -1 is returned. Any other result ends silently.
                        if(it.success == 1 && it.refund_application_id != -1){
                            block.invoke(it.refund_application_id.toString())
                        }
                    }
                }, HttpErrorConsumer())
                .addTo(compositeDisposable)
    }
}
