package com.veldatia.one.app.account.order.ui.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.account.entity.RefundApplications
import com.veldatia.one.app.account.event.RefundLogisticsEvent
import com.veldatia.one.app.account.helper.createOrderGoodsItemView
import com.veldatia.one.app.account.net.callback.ICancelRefundApplicationListener
import com.veldatia.one.app.account.net.request.CancelRefundApplicationsReq
import com.veldatia.one.app.account.ui.fragment.RefundDetailsBaseFrag
import com.veldatia.one.utils.customer.CustomerServiceHelper
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmStatic

/**
 * Detail page for a refund under review. There is no countdown. It has an optional return-goods
 * section whose button target depends on mNeedShipmentInfo.
 */
class ToAuditFrag : RefundDetailsBaseFrag(), ICancelRefundApplicationListener {

    private var cancelRefundApplicationsRequest: CancelRefundApplicationsReq? = null

    private var orderId: String? = null

    private var mNeedShipmentInfo = false

    companion object {

        @JvmStatic
        fun newInstance(orderId: String?, data: RefundApplications?): ToAuditFrag {
            return ToAuditFrag().apply {
                setData(data)
                this.orderId = orderId
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.frag_to_audit, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelRefundApplicationsRequest = CancelRefundApplicationsReq(requireActivity(), this).apply {
            addObserver(this)
        }
        initView()
        loadData()
    }

    @SuppressLint("SetTextI18n")
    override fun getRefundApplication(refundApplications: RefundApplications?) {
        // The list is cleared before adding, so repeated loads replace items instead of appending
        // them.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.removeAllViews()
        refundApplications?.let { data ->
            data.items.forEach {
                requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.addView(createOrderGoodsItemView(
                        requireContext(), it.title, it.thumb_p, it.quantity.toInt(), it.base_price.toFloat()))
            }
            requireView().findViewById<TextView>(R.id.tv_state_text)?.text = "${data.state_text} "
            requireView().findViewById<TextView>(R.id.tv_tips)?.text = "${data.tips} "
            requireView().findViewById<TextView>(R.id.tv_order_no)?.text = "退款单号：${data.order_no}"
            requireView().findViewById<TextView>(R.id.tv_refund_amount)?.text = "退款金额：¥${data.refund_amount}"
            requireView().findViewById<TextView>(R.id.tv_reason)?.text = "${data.reason} "

            // The return-goods tips and button are shown only when need_return_goods is true, and
            // hidden otherwise.
            if (data.need_return_goods) {
                requireView().findViewById<TextView>(R.id.tv_return_goods_tips)?.visibility = View.VISIBLE
                var strBuilder = ""
                // The tips are joined with newlines and no trailing newline, so ["a", "b"] gives
                // "a\nb". A null list leaves the text empty.
                data.return_goods_tips?.forEachIndexed { index, tips ->
                    strBuilder += if (index == data.return_goods_tips.size - 1) {
                        tips
                    } else {
                        "$tips\n"
                    }
                }
                // The flag is set only in this branch. When no return is needed, it keeps its
                // earlier value, but the button is hidden.
                mNeedShipmentInfo = data.need_shipment_info
                requireView().findViewById<TextView>(R.id.tv_return_goods_tips)?.text = strBuilder
                requireView().findViewById<SuperButton>(R.id.btn_return_exchange_request)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_return_goods_tips)?.visibility = View.GONE
                requireView().findViewById<SuperButton>(R.id.btn_return_exchange_request)?.visibility = View.GONE
            }
        }
    }

    override fun cancelRefundApplicationSuccess() {
        BHToastUtil.show("取消退款成功")
        requireActivity().finish()
    }

    private fun initView() {
        requireView().findViewById<SuperButton>(R.id.btn_return_exchange_request)?.setOnClickListener {
            // The screen opened depends on the flag from the last load or the last
            // RefundLogisticsEvent.
            if (mNeedShipmentInfo) {
                AccountRouter.toReturnExchangeRequestActivity(orderId)
            } else {
                AccountRouter.toReturnExchangeRequestInfoActivity(orderId)
            }
        }
        requireView().findViewById<SuperButton>(R.id.btn_customer_service)?.setOnClickListener {
            CustomerServiceHelper.getInstance().startChat(activity, "refund_detail", orderId)
        }
        requireView().findViewById<SuperButton>(R.id.btn_cancel)?.setOnClickListener {
            cancelRefundApplicationsRequest?.cancelRefundApplications(orderId?.toLong())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration covers the whole fragment lifetime, not just the view, so events still
        // reach it when no view exists. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus delivers this by its method name on the main thread. Afterwards the
     * button opens the info screen until the next load sets the flag again.
     */
    fun onEventMainThread(event: RefundLogisticsEvent) {
        mNeedShipmentInfo = false
    }
}
