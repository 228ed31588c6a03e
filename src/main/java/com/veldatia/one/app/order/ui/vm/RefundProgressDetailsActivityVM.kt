/*
 * Backs the refund progress screen: it fetches the refund detail and publishes each outcome
 * through a LiveData, and it sends cancel and logistics-submit requests. Each call shows the
 * activity's loading indicator and dismisses it in both its success and its error handler. The two
 * write actions then reload the detail on success, so observers of loaderDataListener receive the
 * refreshed state and not the write's own response.
 */
package com.veldatia.one.app.order.ui.vm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.datalayer.RefundRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.CallBackResult
import com.belnofen.common_library.model.ResponseContainer
import com.belnofen.common_library.model.shop.refund.RefundProgressDetail
import io.reactivex.functions.Consumer

class RefundProgressDetailsActivityVM : BHVM() {

    /**
     * The private mutable source; loaderDataListener exposes the same object typed as read-only
     * LiveData, so the screen can observe it but cannot post to it.
     */
    private val _loadDataListener = MutableLiveData<CallBackResult<RefundProgressDetail>>()
    var loaderDataListener = _loadDataListener as LiveData<CallBackResult<RefundProgressDetail>>

    /**
     * Posts success = true together with the data only when the response carries data and status
     * is true. Every other outcome posts success = false with no data.
     */
    fun loadRefundDetailData(activity: BaseActivity, refundId: Long) {
        activity.showLoading()
        RefundRepository.getRefundProgressDetail(refundId)
                .subscribe(Consumer {
                    activity.dismissLoading()
                    // A response with status true but null data falls through to the failure path;
                    // return@Consumer skips that path after a success post.
                    it.data?.let { data ->
                        if (it?.status == true) {
                            _loadDataListener.value = CallBackResult<RefundProgressDetail>().apply {
                                this.data = it.data
                                this.success = true
                            }
                            return@Consumer
                        }
                    }
                    // The server message is toasted only on this non-success path. Request errors
                    // handled in the HttpErrorConsumer post failure without a toast.
                    it?.message?.let {
                        BHToastUtil.show(it)
                    }
                    _loadDataListener.value = CallBackResult<RefundProgressDetail>().apply {
                        this.success = false
                    }
                }, HttpErrorConsumer {
                    activity.dismissLoading()
                    _loadDataListener.value = CallBackResult<RefundProgressDetail>().apply {
                        this.success = false
                    }
                }).addTo(activity)
    }

    /**
     * Any emission is treated as success, because the response body is never examined. The handler
     * toasts and then reloads the detail for the same refundId.
     */
    fun canRefund(activity: BaseActivity, refundId: Long) {
        activity.showLoading()
        OneRepository.cancelRefund(refundId)
                .subscribe(Consumer {
                    activity.dismissLoading()
                    BHToastUtil.show("取消成功")
                    // The reload shows the loading indicator again through loadRefundDetailData.
                    loadRefundDetailData(activity, refundId)

                }, HttpErrorConsumer {
                    activity.dismissLoading()
                    BHToastUtil.show("取消失败，请联系客服")
                }).addTo(activity)

    }

    fun setLogisticsInfo(activity: BaseActivity, refundId: Long,
                         logisticsCorp: String, logisticsNo: String) {
        activity.showLoading()
        // The shipment number and carrier are sent under the keys shipment_no and shipment_corp.
        RefundRepository.setRefundLogisticsInfo(refundId, mutableMapOf<String, String>().apply {
            this.put("shipment_no", logisticsNo)
            this.put("shipment_corp", logisticsCorp)
        }).subscribe(Consumer {
            activity.dismissLoading()
            BHToastUtil.show("提交成功")
            loadRefundDetailData(activity, refundId)
        }, HttpErrorConsumer {
            activity.dismissLoading()
            BHToastUtil.show("提交失败，请联系客服")
        }).addTo(activity)
    }


}
