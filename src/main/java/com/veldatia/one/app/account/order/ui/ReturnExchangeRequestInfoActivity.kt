/*
 * Shows the read-only state of a return for one order. The order id is injected in onCreate, and
 * each onResume asks the refund goods helper again. The getRefundGoods callback writes the tip,
 * return address, receiver, shipment, original order number, refund amount, reason and state into
 * text views. The edit button opens the return request form for the same order id. Because loading
 * runs in onResume, the page refreshes when it comes back into view.
 */
package com.veldatia.one.app.account.order.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.order.request.RefundGoodsReq
import com.veldatia.one.app.account.order.request.callback.IRefundGoodsListener
import com.veldatia.one.router.AccountRouter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.JvmField

@Route(path = "/order/return_exchange_request_info")
class ReturnExchangeRequestInfoActivity : BaseActivity(), IRefundGoodsListener {
    private var refundGoodsRequest: RefundGoodsReq? = null

    @Autowired(name = "OrderId")
    @JvmField
    var orderId: String? = null

    override fun getRefundGoods(data: RefundGoods?) {
        if (data != null) {
            this.setTip(data.tip)
            this.setAddress(data.boohee_address)
            this.setReceiver(data.boohee_receiver, data.boohee_phone)
            this.setLogisticsInfo(data.shipment_crop, data.shipment_no)
            this.setOrderNumber(data.order_no)
            this.setPrice(data.refund_amount)
            this.setCause(data.reason)
            this.setState(data.state_text)
        }
    }

    /**
     * Tip, cause and state are skipped when null and keep their layout text. The labelled lines
     * instead print a null value as the word "null".
     */
    private fun setTip(tip: String?) {
        if (tip != null) {
            val tv_tip: TextView? = this.findViewById(R.id.tv_tip) as TextView?
            if (tv_tip != null) {
                tv_tip!!.setText(tip)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAddress(address: String?) {
        val tv_address: TextView? = this.findViewById(R.id.tv_address) as TextView?
        if (tv_address != null) {
            tv_address.setText("退回地址：" + address)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setReceiver(receiver: String?, phone: String?) {
        val tv_receiver: TextView? = this.findViewById(R.id.tv_receiver) as TextView?
        if (tv_receiver != null) {
            tv_receiver.setText("收件人：" + receiver + "  " + phone)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setLogisticsInfo(shipmentCrop: String?, shipmentNumber: String?) {
        val tv_logistics_company: TextView? = this.findViewById(R.id.tv_logistics_company) as TextView?
        if (tv_logistics_company != null) {
            // Joins the label, company, a space and the tracking number on one line. A missing
            // part shows as "null".
            tv_logistics_company.setText("退货物流：" + shipmentCrop + " " + shipmentNumber)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setOrderNumber(orderNumber: String?) {
        val tv_courierNumber: TextView? = this.findViewById(R.id.tv_courier_number) as TextView?
        if (tv_courierNumber != null) {
            // The original order number is written into the view whose id is tv_courier_number.
            tv_courierNumber.setText("原订单号：" + orderNumber)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPrice(price: String?) {
        val tv_price: TextView? = this.findViewById(R.id.tv_price) as TextView?
        if (tv_price != null) {
            // The amount string is shown as received after the label and currency sign, with no
            // number formatting.
            tv_price.setText("退款金额：¥" + price)
        }

    }

    private fun setCause(cause: String?) {
        if (cause != null) {
            val tv_cause: TextView? = this.findViewById(R.id.tv_cause) as TextView?
            if (tv_cause != null) {
                tv_cause!!.setText(cause)
            }
        }
    }

    private fun setState(state: String?) {
        if (state != null) {
            val tv_state: TextView? = this.findViewById(R.id.tv_state) as TextView?
            if (tv_state != null) {
                tv_state!!.setText(state)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_return_exchange_request_info)
        // Must run before onResume, whose loadData reads orderId.
        ARouter.getInstance().inject(this)
        this.initHelper()
        this.initClientEvent()
    }

    override fun onResume() {
        super.onResume()
        // Loading here instead of in onCreate refetches each time the page becomes visible again,
        // such as after the edit form finishes.
        this.loadData()
    }

    private fun loadData() {
        if (this.refundGoodsRequest != null) {
            // Uses the same conversion as the request form. A non-numeric OrderId throws
            // NumberFormatException, and a null one is sent as null.
            this.refundGoodsRequest!!.refundGoods(if (this.orderId != null) this.orderId!!.toLong() else null)
        }

    }

    private fun initHelper() {
        this.refundGoodsRequest = RefundGoodsReq(this, this)
        this.addObserver(this.refundGoodsRequest)
    }

    private fun initClientEvent() {
        val tv_edit: TextView? = this.findViewById(R.id.tv_edit) as TextView?
        if (tv_edit != null) {
            tv_edit!!.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    // Only a non-null order id is forwarded. With null, the click does nothing
                    // except tracking.
                    if (this@ReturnExchangeRequestInfoActivity.orderId != null) {
                        AccountRouter.toReturnExchangeRequestActivity(this@ReturnExchangeRequestInfoActivity.orderId)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }

    }
}
