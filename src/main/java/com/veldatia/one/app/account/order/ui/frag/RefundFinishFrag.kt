/*
 * Shows one refund application in the frag_refund_finish layout, listing the goods rows, state
 * text, tips, refund number, refund amount and reason, with a customer service button. newInstance
 * gives the application to the base class via setData and keeps the order id in a field.
 * onViewCreated wires the button and then calls the base class loadData. getRefundApplication is
 * the override that fills the views from a RefundApplications value.
 */
package com.veldatia.one.app.account.order.ui.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.helper.createOrderGoodsItemView
import com.veldatia.one.app.account.ui.fragment.RefundDetailsBaseFrag
import com.veldatia.one.utils.customer.CustomerServiceHelper
import kotlin.jvm.JvmStatic
import com.veldatia.one.app.account.util.requireView

class RefundFinishFrag : RefundDetailsBaseFrag() {
    /**
     * Written only by newInstance and forwarded to the chat without change, so it can be null.
     */
    private var orderId: String? = null

    @SuppressLint("SetTextI18n")
    override fun getRefundApplication(refundApplications: RefundApplications?) {
        // Rows are removed before checking for null. A null application thus shows no goods but
        // keeps the previous text, and calling twice does not double the rows.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.removeAllViews()
        refundApplications?.let {
            // One row is made per item, in list order. An empty list shows no rows.
            it.items.forEach { item ->
                requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.addView(createOrderGoodsItemView(requireContext(), item.title, item.thumb_p, item.quantity.toInt(), item.base_price.toFloat()))
            }
            requireView().findViewById<TextView>(R.id.tv_state_text)?.text = it.state_text + " "
            requireView().findViewById<TextView>(R.id.tv_tips)?.text = it.tips + " "
            // Only these two lines get label prefixes. The other three fields end with an added
            // space.
            requireView().findViewById<TextView>(R.id.tv_order_no)?.text = "退款单号：${it.order_no}"
            requireView().findViewById<TextView>(R.id.tv_refund_amount)?.text = "退款金额：¥${it.refund_amount}"
            requireView().findViewById<TextView>(R.id.tv_reason)?.text = it.reason + " "
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null without an inflater. Passing false leaves attaching to the container.
        return inflater?.inflate(R.layout.frag_refund_finish, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Wiring comes before loadData, so the button is active during loading.
        loadData()
    }

    private fun initView() {
        requireView().findViewById<SuperButton>(R.id.btn_customer_service)?.setOnClickListener {
            // orderId is read when clicked, not when the listener is attached.
            CustomerServiceHelper.getInstance().startChat(activity, "refund_detail", orderId)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(orderId: String?, data: RefundApplications?): RefundFinishFrag {
            val frag = RefundFinishFrag()
            frag.setData(data)
            frag.orderId = orderId
            return frag
        }
    }
}
