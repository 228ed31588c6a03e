/*
 * Shows one refund application in the frag_a_refund_of layout, listing the goods rows, state text,
 * tips, refund number, refund amount and reason, with a customer service button. newInstance hands
 * the application to the base class through setData and keeps the order id in a field.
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

class ARefundOfFrag : RefundDetailsBaseFrag() {
    /**
     * Set only by newInstance and passed to the chat unchanged, so it can be null.
     */
    private var orderId: String? = null

    @SuppressLint("SetTextI18n")
    override fun getRefundApplication(refundApplications: RefundApplications?) {
        // The list is cleared before the null check. A null application therefore leaves an empty
        // goods list while the text views keep their old text. A repeated call does not stack
        // rows.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.removeAllViews()
        refundApplications?.let {
            // Adds one row per item in list order, so two items give two rows.
            it.items.forEach { item ->
                requireView().findViewById<LinearLayout>(R.id.ll_goods_list)?.addView(createOrderGoodsItemView(requireContext(), item.title, item.thumb_p, item.quantity.toInt(), item.base_price.toFloat()))
            }
            requireView().findViewById<TextView>(R.id.tv_state_text)?.text = it.state_text + " "
            requireView().findViewById<TextView>(R.id.tv_tips)?.text = it.tips + " "
            // Only the number and amount get label prefixes. State, tips and reason get a trailing
            // space instead.
            requireView().findViewById<TextView>(R.id.tv_order_no)?.text = "退款单号：${it.order_no}"
            requireView().findViewById<TextView>(R.id.tv_refund_amount)?.text = "退款金额：¥${it.refund_amount}"
            requireView().findViewById<TextView>(R.id.tv_reason)?.text = it.reason+" "
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when no inflater is given. attachToRoot is false, so the container does the
        // attaching.
        return inflater?.inflate(R.layout.frag_a_refund_of, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The button is wired first, so it works before the data is loaded.
        loadData()
    }

    private fun initView() {
        requireView().findViewById<SuperButton>(R.id.btn_customer_service)?.setOnClickListener {
            // orderId is read when the button is clicked, not when the listener is set.
            CustomerServiceHelper.getInstance().startChat(activity, "refund_detail", orderId)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(orderId: String?, data: RefundApplications?): ARefundOfFrag {
            val frag = ARefundOfFrag()
            frag.setData(data)
            frag.orderId = orderId
            return frag
        }

    }
}
