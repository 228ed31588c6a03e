/*
 * Lets the user enter or correct return shipment details for an order. onCreate injects the order
 * id, creates two request helpers with this activity as their listener, and asks for the refund
 * goods. The getRefundGoods callback fills the tip, return address and receiver. It prefills the
 * courier fields only when need_shipment_info is false. Submitting sends both text fields with the
 * order id. On success the activity posts a RefundLogisticsEvent, opens the info page for the same
 * order and closes itself.
 */
package com.veldatia.one.app.account.order.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.order.event.RefundLogisticsEvent
import com.veldatia.one.app.account.order.model.RefundGoods
import com.veldatia.one.app.account.order.request.RefundGoodsReq
import com.veldatia.one.app.account.order.request.UpdateReturnGoodsReq
import com.veldatia.one.app.account.order.request.callback.IRefundGoodsListener
import com.veldatia.one.app.account.order.request.callback.IUpdateReturnGoodsListener
import com.veldatia.one.router.AccountRouter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmField

@Route(path = "/order/return_exchange_request")
class ReturnExchangeRequestActivity : BaseActivity(), IRefundGoodsListener, IUpdateReturnGoodsListener {
    /**
     * Both helpers are created in initHelper during onCreate. They are null before that, which is
     * why every use below checks them first.
     */
    private var refundGoodsRequest: RefundGoodsReq? = null
    private var updateReturnGoodsReq: UpdateReturnGoodsReq? = null

    @Autowired(name = "OrderId")
    @JvmField
    var orderId: String? = null

    override fun updateReturnGoodsSuccess(data: RefundGoods?) {
        // The event is posted first, then the info page opens and this activity finishes, so Back
        // does not return to the submitted form.
        EventBus.getDefault().post(RefundLogisticsEvent())
        AccountRouter.toReturnExchangeRequestInfoActivity(orderId)
        finish()
    }

    override fun getRefundGoods(data: RefundGoods?) {
        if (data != null) {
            this.setTip(data.tip)
            this.setAddress(data.boohee_address)
            this.setReceiver(data.boohee_receiver, data.boohee_phone)
            // When need_shipment_info is false, the stored company and number are written into the
            // edit fields. When it is true, those fields keep their layout content for the user to
            // fill.
            if (!data.need_shipment_info) {
                this.setLogisticsCompany(data.shipment_crop)
                this.setCourierNumber(data.shipment_no)
            }
        }
    }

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
            // Kotlin string concatenation turns a null address into the text "null" after the
            // label.
            tv_address.setText("退回地址：" + address)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setReceiver(receiver: String?, phone: String?) {
        val tv_receiver: TextView? = this.findViewById(R.id.tv_receiver) as TextView?
        if (tv_receiver != null) {
            // Receiver and phone are joined with two spaces. A null value in either appears as
            // "null".
            tv_receiver.setText("收件人：" + receiver + "  " + phone)
        }
    }

    private fun setLogisticsCompany(shipmentCrop: String?) {
        if (shipmentCrop != null) {
            val et_logis_company: EditText? = this.findViewById(R.id.et_logistics_company) as EditText?
            if (et_logis_company != null) {
                et_logis_company.setText(shipmentCrop)
            }

            // Looks up the same view a second time to place the cursor after the text just set.
            val et_logis_company2: EditText? = this.findViewById(R.id.et_logistics_company) as EditText?
            if (et_logis_company2 != null) {
                // The cursor goes to the end of the prefilled text. For example, a four-character
                // company name puts it at position 4.
                et_logis_company2!!.setSelection(shipmentCrop.length)
            }
        }
    }

    private fun setCourierNumber(shipmentNo: String?) {
        if (shipmentNo != null) {
            val et_courier_number: EditText? = this.findViewById(R.id.et_courier_number) as EditText?
            if (et_courier_number != null) {
                et_courier_number.setText(shipmentNo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_return_exchange_request)
        // Must precede refundGoods, which reads orderId.
        ARouter.getInstance().inject(this)
        this.initHelper()
        this.initView()
        this.refundGoods()
    }

    private fun refundGoods() {
        if (this.refundGoodsRequest != null) {
            // toLong throws NumberFormatException for a non-numeric OrderId. A null id is passed
            // on as null.
            this.refundGoodsRequest!!.refundGoods(if (this.orderId != null) this.orderId!!.toLong() else null)
        }

    }

    private fun initHelper() {
        this.refundGoodsRequest = RefundGoodsReq(this, this)
        this.updateReturnGoodsReq = UpdateReturnGoodsReq(this, this)
        // Both helpers are handed to addObserver right after creation, before refundGoods uses the
        // first one.
        this.addObserver(this.refundGoodsRequest)
        this.addObserver(this.updateReturnGoodsReq)
    }

    private fun initView() {
        val tv_submit: TextView? = this.findViewById(R.id.tv_submit) as TextView?
        if (tv_submit != null) {
            tv_submit!!.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    if (this@ReturnExchangeRequestActivity.updateReturnGoodsReq != null) {
                        // Reads both edit fields at click time, so an empty field is sent as an
                        // empty string. The order id is converted the same way as in refundGoods.
                        this@ReturnExchangeRequestActivity.updateReturnGoodsReq!!.updateReturnGoods(if (this@ReturnExchangeRequestActivity.orderId != null) this@ReturnExchangeRequestActivity.orderId!!.toLong() else null, (this@ReturnExchangeRequestActivity.findViewById(R.id.et_logistics_company) as EditText).getEditableText().toString(), (this@ReturnExchangeRequestActivity.findViewById(R.id.et_courier_number) as EditText).getEditableText().toString())
                    }
                    // Click tracking runs whether or not the update request was sent.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }

    }
}
