/*
 * Renders one refund application with a live countdown, and lets the user cancel it or contact
 * customer service. newInstance stores the record through setData and keeps the order id before
 * the fragment is shown. onViewCreated then builds the cancel request, wires the buttons and calls
 * loadData, and the record comes back through getRefundApplication. That callback fills the views
 * and starts the countdown, which reports through getDay, getHour and getMinutes until
 * countdownFinish calls refreshData. A successful cancel closes the whole host activity.
 */
package com.veldatia.one.app.account.order.ui.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.helper.createOrderGoodsItemView
import com.veldatia.one.app.account.net.callback.ICancelRefundApplicationListener
import com.veldatia.one.app.account.net.request.CancelRefundApplicationsReq
import com.veldatia.one.app.account.ui.fragment.RefundDetailsBaseFrag
import com.veldatia.one.app.account.ui.widget.OrderPriceTipsPopupWindow
import com.veldatia.one.utils.customer.CustomerServiceHelper
import kotlin.jvm.JvmStatic
import com.veldatia.one.app.account.util.requireView

class SubmitApplicationFrag : RefundDetailsBaseFrag(), ICancelRefundApplicationListener {

    private var cancelRefundApplicationsRequest: CancelRefundApplicationsReq? = null

    private var orderId: String? = null
    private var popupWindow: OrderPriceTipsPopupWindow? = null

    companion object {

        @JvmStatic
        fun newInstance(orderId: String?, data: RefundApplications?): SubmitApplicationFrag {
            return SubmitApplicationFrag().apply {
                setData(data)
                this.orderId = orderId
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.frag_submit_application, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside apply, this is the new request object, so addObserver receives the request; the
        // fragment is passed to the constructor as the cancel listener.
        cancelRefundApplicationsRequest = CancelRefundApplicationsReq(requireActivity(), this).apply {
            addObserver(this)
        }
        // initView needs the inflated view, because every lookup it does goes through requireView.
        initView()
        loadData()
    }

    @SuppressLint("SetTextI18n")
    override fun getRefundApplication(refundApplications: RefundApplications?) {
        // The gap between started_at and expired_at decides whether anything is shown: a zero or
        // negative value returns before the goods list, texts or popup are touched, and
        // popupWindow stays null.
        val difference = DateFormatUtils.getDifferenceV1(refundApplications?.started_at, refundApplications?.expired_at)
        if (difference <= 0) return
        // The countdown gets 3000 extra units, so a difference of 60000 becomes initTime(63000).
        initTime(difference + 3000)
        startCountdown()
        // Clearing first stops a repeated call from adding the goods rows a second time.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.removeAllViews()
        refundApplications?.let { data ->
            data.items.forEach {
                // Quantity and base price are converted to Int and Float for the row builder.
                requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.addView(createOrderGoodsItemView(
                        requireContext(), it.title, it.thumb_p, it.quantity.toInt(), it.base_price.toFloat()))
            }
            requireView().findViewById<TextView>(R.id.tv_state_text)?.text = "${data.state_text} "
            requireView().findViewById<TextView>(R.id.tv_tips)?.text = "${data.tips} "
            requireView().findViewById<TextView>(R.id.tv_order_no)?.text = "退款单号：${data.order_no}"
            requireView().findViewById<TextView>(R.id.tv_refund_amount)?.text = "退款金额：¥${data.refund_amount}"
            requireView().findViewById<TextView>(R.id.tv_reason)?.text = "${data.reason} "

            // The popup is rebuilt for each record, so it shows that record's refund_amount_note.
            popupWindow = OrderPriceTipsPopupWindow(context, data.refund_amount_note)
        }
    }

    override fun cancelRefundApplicationSuccess() {
        BHToastUtil.show("取消退款成功")
        // Finishing the host activity closes the screen after a cancel; this fragment is not
        // reloaded.
        requireActivity().finish()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_price_tips)?.setOnClickListener {
            // popupWindow is null until a record passes the countdown check, so taps before then
            // do nothing.
            popupWindow?.show(requireView().findViewById(R.id.iv_price_tips))
        }
        requireView().findViewById<SuperButton>(R.id.btn_customer_service)?.setOnClickListener {
            CustomerServiceHelper.getInstance().startChat(activity, "refund_detail", orderId)
        }
        requireView().findViewById<SuperButton>(R.id.btn_cancel)?.setOnClickListener {
            // A null orderId is passed to the request as null.
            cancelRefundApplicationsRequest?.cancelRefundApplications(orderId?.toLong())
        }
    }

    override fun countdownFinish() {
        // When the countdown ends, control goes back to the base class through refreshData.
        refreshData()
    }

    /**
     * Each time unit arrives as a string, and a null value is ignored, which leaves the previous
     * text on screen.
     */
    override fun getDay(day: String?) {
        day?.let {
            requireView().findViewById<TextView>(R.id.tv_day)?.text = it
        }
    }

    override fun getHour(hour: String?) {
        hour?.let {
            requireView().findViewById<TextView>(R.id.tv_hour)?.text = it
        }
    }

    override fun getMinutes(minutes: String?) {
        minutes?.let {
            requireView().findViewById<TextView>(R.id.tv_minutes)?.text = it
        }
    }
}
