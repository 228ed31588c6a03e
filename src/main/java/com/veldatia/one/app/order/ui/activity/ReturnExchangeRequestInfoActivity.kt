package com.veldatia.one.app.order.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.account.entity.RefundGoods
import com.veldatia.one.app.account.net.callback.IRefundGoodsListener
import com.veldatia.one.app.account.net.request.RefundGoodsReq
import com.veldatia.core.app.BaseActivity
import kotlin.jvm.JvmField

/**
 * 申请售后信息页
 */
@Route(path = "/order/return_exchange_request_info")
class ReturnExchangeRequestInfoActivity : BaseActivity(), IRefundGoodsListener {

    /**
     * Filled from the "OrderId" route extra by the inject call in onCreate; it stays null until
     * then, and also if the extra is absent.
     */
    @Autowired(name = "OrderId")
    @JvmField
    var orderId: String? = null

    private var refundGoodsRequest: RefundGoodsReq? = null

    override fun getRefundGoods(data: RefundGoods?) {
        // A null response leaves every view as it was.
        if (data != null) {
            setTip(data.tip)
            setAddress(data.boohee_address)
            setReceiver(data.boohee_receiver, data.boohee_phone)
            setLogisticsInfo(data.shipment_crop, data.shipment_no)
            setOrderNumber(data.order_no)
            setPrice(data.refund_amount)
            setCause(data.reason)
            setState(data.state_text)
        }
    }

    /**
     * State, cause and tip are only written when non-null, so a null value keeps whatever text the
     * view already has.
     */
    private fun setState(state: String?) {
        if (state != null) {
            val stateText = findViewById<TextView>(R.id.tv_state)
            stateText?.text = state
        }
    }

    private fun setCause(cause: String?) {
        if (cause != null) {
            val causeText = findViewById<TextView>(R.id.tv_cause)
            causeText?.text = cause
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPrice(price: String?) {
        // Always written; a null price is rendered by the string template as the text "null".
        val priceText = findViewById<TextView>(R.id.tv_price)
        priceText?.text = "退款金额：¥$price"
    }

    @SuppressLint("SetTextI18n")
    private fun setOrderNumber(orderNumber: String?) {
        val number = findViewById<TextView>(R.id.tv_courier_number)
        number?.text = "原订单号：$orderNumber"
    }

    @SuppressLint("SetTextI18n")
    private fun setLogisticsInfo(shipmentCrop:String?,shipmentNumber:String?) {
        val logisticsCompany = findViewById<TextView>(R.id.tv_logistics_company)
        // Company and number are joined by one space, e.g. "退货物流：carrier 123456".
        logisticsCompany?.text = "退货物流：$shipmentCrop $shipmentNumber"
    }

    @SuppressLint("SetTextI18n")
    private fun setReceiver(receiver: String?, phone: String?) {
        val receiverText = findViewById<TextView>(R.id.tv_receiver)
        receiverText?.text = "收件人：$receiver  $phone"
    }

    @SuppressLint("SetTextI18n")
    private fun setAddress(address: String?) {
        val addressText = findViewById<TextView>(R.id.tv_address)
        addressText?.text = "退回地址：$address"
    }

    private fun setTip(tip: String?) {
        if (tip != null) {
            val tipText = findViewById<TextView>(R.id.tv_tip)
            tipText?.text = tip
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_return_exchange_request_info)
        // Must run before loadData and the edit click read orderId; onResume comes after onCreate,
        // so the first load already sees the injected value.
        ARouter.getInstance().inject(this)
        initHelper()
        initClientEvent()
    }

    /**
     * Reloads on every resume, so the page is refreshed after coming back from the edit screen.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        // A non-null orderId must be a decimal number for toLong; a null orderId is passed on as
        // null.
        refundGoodsRequest?.refundGoods(orderId?.toLong())
    }

    private fun initHelper() {
        refundGoodsRequest = RefundGoodsReq(this, this)
        // Created once per onCreate, so refundGoodsRequest is non-null for every later loadData.
        addObserver(refundGoodsRequest!!)
    }

    private fun initClientEvent() {
        val edit = findViewById<TextView>(R.id.tv_edit)
        edit?.apply {
            setOnClickListener {
                // The edit action does nothing while orderId is null.
                orderId?.let { AccountRouter.toReturnExchangeRequestActivity(it) }
            }
        }
    }
}
