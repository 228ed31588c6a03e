package com.veldatia.one.app.order.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.account.entity.RefundGoods
import com.veldatia.one.app.account.event.RefundLogisticsEvent
import com.veldatia.one.app.account.net.callback.IRefundGoodsListener
import com.veldatia.one.app.account.net.callback.IUpdateReturnGoodsListener
import com.veldatia.one.app.account.net.request.RefundGoodsReq
import com.veldatia.one.app.account.net.request.UpdateReturnGoodsReq
import com.veldatia.core.app.BaseActivity

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.act_return_exchange_request.*

@Route(path = "/order/return_exchange_request")
class ReturnExchangeRequestActivity : BaseActivity(), IRefundGoodsListener, IUpdateReturnGoodsListener {

	// The extra key "OrderId" must match what the caller puts in the intent; it stays null when
	// absent.
	@Autowired(name = "OrderId")
	@JvmField
	var orderId: String? = null

	// Both requests are created in initHelper and report back through this activity's listener
	// methods.
	private var refundGoodsRequest: RefundGoodsReq? = null
	private var updateReturnGoodsReq: UpdateReturnGoodsReq? = null

	// Posts the event before opening the info screen and closing this one.
	override fun updateReturnGoodsSuccess(data: RefundGoods?) {
		EventBus.getDefault().post(RefundLogisticsEvent())
		AccountRouter.toReturnExchangeRequestInfoActivity(orderId)
		finish()
	}

	override fun getRefundGoods(data: RefundGoods?) {
		data?.run {
			setTip(tip)
			setAddress(boohee_address)
			setReceiver(boohee_receiver, boohee_phone)
			// The logistics fields are prefilled only when need_shipment_info is false.
			if (!need_shipment_info) {
				setLogisticsCompany(shipment_crop)
				setCourierNumber(shipment_no)
			}
		}
	}

	private fun setTip(tip: String?) {
		tip?.run { tv_tip?.text = tip }
	}

	@SuppressLint("SetTextI18n")
	private fun setAddress(address: String?) {
		tv_address?.text = "退回地址：$address"
	}

	@SuppressLint("SetTextI18n")
	private fun setReceiver(receiver: String?, phone: String?) {
		tv_receiver?.text = "收件人：$receiver  $phone"
	}

	private fun setLogisticsCompany(shipmentCrop: String?) {
		shipmentCrop?.run {
			et_logistics_company?.setText(shipmentCrop)
			// Puts the cursor after the prefilled text, e.g. a 4-character name gives selection 4.
			et_logistics_company?.setSelection(shipmentCrop.length)
		}
	}

	private fun setCourierNumber(shipmentNo: String?) {
		shipmentNo?.run { et_courier_number?.setText(shipmentNo) }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_return_exchange_request)
		ARouter.getInstance().inject(this)

		// initHelper must run before refundGoods, or the request is still null and the load is
		// skipped silently.
		initHelper()
		initView()
		refundGoods()
	}

	private fun refundGoods() {
		refundGoodsRequest?.run {
			// A missing id passes null; a non-numeric string throws NumberFormatException from
			// toLong.
			refundGoods(orderId?.toLong())
		}
	}

	private fun initHelper() {
		refundGoodsRequest = RefundGoodsReq(this, this)
		updateReturnGoodsReq = UpdateReturnGoodsReq(this, this)

		addObserver(refundGoodsRequest)
		addObserver(updateReturnGoodsReq)
	}

	private fun initView() {
		tv_submit?.setOnClickListener {
			// Both fields are read at click time, so current edits are sent.
			updateReturnGoodsReq?.updateReturnGoods(
				orderId?.toLong(),
				et_logistics_company.editableText.toString(),
				et_courier_number.editableText.toString()
			)
		}
	}
}
