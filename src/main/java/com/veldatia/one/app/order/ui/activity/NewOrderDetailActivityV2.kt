/*
 * Shows one shop order and lets the user act on it: pay, confirm receipt, cancel, delete, view
 * invoice, after-sales or shipments. initData reads the order id from the intent and wires the
 * observers and click handlers. mVm.getData(orderId) runs on every resume, on RefreshOrderEvent
 * and after actions, and its mDetailRsp redraws the header, price footer, goods list and
 * state-dependent buttons. A shared timing LiveData drives a countdown for unpaid orders and
 * triggers one reload when it runs out. Actions post EventBus events so other screens can refresh;
 * registration happens in initData and is undone in onDestroy.
 */
package com.veldatia.one.app.order.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.shop.model.ShopReceipt
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.activitystarter.HOLDER_FRAGMENT_TAG
import com.veldatia.core.util.extensionfunc.copyText
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.shop.GoodsRouter
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.event.OrderCancelEvent
import com.veldatia.one.event.OrderDeleteEvent
import com.veldatia.one.event.OrderEvent
import com.veldatia.one.event.OrderFinishEvent
import com.veldatia.one.event.RefreshOrderEvent
import com.veldatia.one.pay.PayService
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.shop.adapter.NewOrderGoodsItemAdapter
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.FeedBackSwitcher
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.utils.customer.CustomerServiceHelper
import com.belnofen.common_library.model.shop.GoodsUrl
import com.belnofen.common_library.model.shop.Order
import com.belnofen.common_library.model.shop.OrderDetailInvoiceRsp
import com.belnofen.common_library.model.shop.Shipment
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.ListUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_new_order_detail_v2.*

import org.json.JSONObject

/**
 * Opened through the router path and expects the order id under the "key_order_id" extra. It is
 * the click listener for every view registered in initClick and the PayService callback, where
 * onPaySuccess opens the success screen.
 */
@Route(path = "/shop/order_detail")
class NewOrderDetailActivityV2 : BaseCommonActivity<OrderDetailVm>(),
        View.OnClickListener, PayService.OnFinishPayListener {
    /**
     * Replaced with a new instance on each doPay call that gets past the id and payType checks.
     */
    private var mPayService: PayService? = null
    /**
     * Becomes -1 when the extra is missing, which doPay rejects because it refuses any id of zero
     * or below.
     */
    private var orderId: Int = 0
    private var mAdapter: NewOrderGoodsItemAdapter? = null
    /**
     * Latest order from mDetailRsp, read by the countdown tick, the after-sales button and the
     * shipment lookup.
     */
    private var mOrder: Order? = null
    /**
     * 1 selects the tb_alipay toggle and 2 selects tb_wechat. It lives outside the response, so
     * setFooterView reapplies the user's choice after every reload.
     */
    private var payType: Int = 1
    /**
     * One-shot guard so an expired countdown triggers only one reload. Nothing sets it back to
     * true.
     */
    private var isGetData: Boolean = true
    override fun getLayoutRes(): Int {
        return R.layout.activity_new_order_detail_v2
    }

    override fun providerVM(): Class<OrderDetailVm> {
        return OrderDetailVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        orderId = intent.getIntExtra("key_order_id", -1)
        initObserver()
        initClick()
        // The goods list sits inside an outer scrolling layout. Nested scrolling and vertical
        // scrolling are both turned off so only the outer view scrolls.
        rv_order_goods.isNestedScrollingEnabled = false

        mAdapter = NewOrderGoodsItemAdapter()
        rv_order_goods.adapter = mAdapter
        rv_order_goods.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Runs on every tick of the shared timer while this activity is at least started. If
        // liveData is null, no countdown is ever shown.
        BHTimingUtils.liveData?.observe(this, Observer {
            val state = mOrder?.state ?: ""
            mOrder?.expired_at?.let {
                // Only unpaid orders with an expiry time get a countdown.
                if ("initial" == state) {
                    // The expiry is parsed from a zone-less "yyyy-MM-dd'T'HH:mm:ss" string. An
                    // unparsable value yields null and skips the tick.
                    val expiredTime = DateHelper.parseFromString(it, "yyyy-MM-dd'T'HH:mm:ss")
                    expiredTime?.let<java.util.Date, Unit> {
                        var timestamp = 0L
                        timestamp = it.time - System.currentTimeMillis()
                        if (timestamp > 0) {
                            // One minute is added before formatting. For example, with 90 000 ms
                            // left, generateTime receives 150 000 ms.
                            val time = DateHelper.generateTime(timestamp + 60 * 1000)
                            time?.let {
                                tv_count_down.visibility = View.VISIBLE
                                tv_count_down.text = "剩$it" + "自动关闭"
                            }
                        } else {
                            // At or past expiry, the countdown is hidden and the order is fetched
                            // once more so the screen reflects the server's new state.
                            if (isGetData) {
                                tv_count_down.visibility = View.GONE
                                isGetData = false
                                mVm.getData(orderId)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The order is fetched on every resume, including the first one after initData. This means
        // returning from payment, after-sales or logistics screens shows fresh data.
        mVm.getData(orderId)
    }

    override fun initView() {

    }

    override fun loadData() {
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPayFinished() {
    }

    override fun onPayFail() {
    }

    private fun initObserver() {
        // Each detail response redraws the whole screen. mOrder is assigned first so the next
        // countdown tick already sees the new state.
        mVm.mDetailRsp.observe(this, Observer {
            mOrder = it?.order
            setHeadView(it?.order)
            tv_goods_count.text = "共${ListUtil.getSize(it?.order?.order_items)}件"
            setFooterView(it?.order)
            mAdapter?.setRefundData(it?.no_reason_refund_tips)
            mAdapter?.setData(it?.order?.order_items)
            updateOrderView(it?.order)
            // The tip row is made visible when the tip text is non-empty. This observer has no
            // branch that hides it.
            if (!TextUtils.isEmpty(it?.order_show_or_currency_tips)) {
                ll_order_desc.visibility = View.VISIBLE
                tv_order_desc.text = it?.order_show_or_currency_tips
            }
        })

        mVm.mInvoiceRsp.observe(this, Observer {
            setInvoiceView(it)
        })

        // A true value from the view model takes the same success path as PayService's callback:
        // open the success screen and finish.
        mVm.mState.observe(this, Observer {
            it?.let {
                if (it) {
                    onPaySuccess()
                }
            }
        })
    }

    /**
     * Button rules: no invoice_url hides it. Otherwise state -1 hides it, 0 shows the apply label
     * and 1 or 2 show the view label. Any other state leaves the button as it was.
     */
    private fun setInvoiceView(mInvoiceRsp: OrderDetailInvoiceRsp?) {
        if (mInvoiceRsp == null) return
        if (TextUtils.isEmpty(mInvoiceRsp.invoice_url)) {
            btn_invoice.visibility = View.GONE
        } else {
            when (mInvoiceRsp.invoice_state) {
                -1 -> {
                    btn_invoice.visibility = View.GONE
                }
                0 -> {
                    btn_invoice.visibility = View.VISIBLE
                    btn_invoice.text = "申请开票"
                }
                1, 2 -> {
                    btn_invoice.visibility = View.VISIBLE
                    btn_invoice.text = "查看发票"
                }
            }
        }
    }

    private fun setHeadView(order: Order?) {
        order?.let {
            // A null or empty order number is shown as blank text.
            tv_order_no.text = if (TextUtils.isEmpty(it.order_no)) "" else it.order_no
            tv_date.text =
                    DateFormatUtils.timezoneFormat(it.created_at, "yyyy-MM-dd HH:mm")
            tv_order_state.text = it.state_text
            tv_real_name.text = it.real_name
            tv_phone.text = if (TextUtils.isEmpty(it.cellphone)) "" else it.cellphone

            // Province, city, district, street and zipcode are joined with single spaces. Only the
            // zipcode is blanked when it is null.
            val s = String.format(
                    "%1\$s %2\$s %3\$s %4\$s %5\$s",
                    it.address_province, it.address_city, it
                    .address_district, it.address_street,
                    if (TextUtil.isNull(it.address_zipcode)) "" else it.address_zipcode
            )

            tv_address_details.text = s
        }
    }


    private fun setFooterView(order: Order?) {
        // The toggles are re-synced from payType rather than from the response, so a reload keeps
        // the method the user picked.
        when (payType) {
            1 -> {
                tb_alipay.isChecked = true
                tb_wechat.isChecked = false
            }
            2 -> {
                tb_wechat.isChecked = true
                tb_alipay.isChecked = false
            }
        }
        order?.let {
            tv_msg.text = if (TextUtils.isEmpty(it.note)) "无" else it.note
            // The coupon row appears only when the order carries a coupon; its amount is shown as
            // a negative value.
            if (it.coupon != null) {
                rl_coupon.visibility = View.VISIBLE
                tv_coupon.text = String.format(
                        "-¥ %.2f", it.coupon.amount
                )
            } else {
                rl_coupon.visibility = View.GONE
            }

            tv_carriage.text = String.format("+¥ %.2f", it.carriage)
            tv_price.text = String.format("¥ %.2f", it.price)

            // The bonus row is hidden for a zero or negative bonus. For example, 3.5 is shown as
            // "-¥ 3.50".
            if (it.bonus_amount <= 0) {
                rl_bonus.visibility = View.GONE
            } else {
                rl_bonus.visibility = View.VISIBLE
                tv_bonus_amount.text = String.format("-¥ %.2f", it.bonus_amount)
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun updateOrderView(order: Order?) {
        // Every action view is first reset to hidden, and then the state switch turns on its own
        // set. Because this runs on each reload, skipping the reset would leave a previous state's
        // buttons visible.
        order?.let {
            ll_pay_type.visibility = View.GONE
            tv_unpaid.visibility = View.GONE
            tv_price_title.visibility = View.GONE
            btn_pay.visibility = View.GONE
            btn_feedback.visibility = View.GONE
            btn_receive.visibility = View.GONE
            btn_cancel_order.visibility = View.GONE
            btn_service.visibility = View.GONE
            btn_shipment.visibility = View.GONE
            btn_shipment.visibility = if (ListUtil.isEmpty(it.shipments)) View.GONE else View
                    .VISIBLE
            rl_bottom.visibility = View.VISIBLE
            btn_notice.visibility = View.GONE
            // The delete button follows can_be_hide on every render and is hidden again in the
            // "initial" state.
            btn_delete_order.visibility = if (it.can_be_hide) View.VISIBLE else View.GONE

            // The after-sales button appears when a refund is possible or one is in progress. Its
            // label switches once has_refund is true.
            if (it.can_refund || it.has_on_going_refund) {
                val text: String
                btn_service.visibility = View.VISIBLE
                text = if (!it.has_refund) "申请售后" else "查看售后"
                (btn_service as TextView).text = text
            }

            // Each known state sets the status image and its action buttons. Only unpaid orders
            // show the pay section, pay and cancel buttons, and the unpaid total.
            when (it.state) {
                "payed" -> {
                    btn_notice.visibility = View.VISIBLE
                    iv_status.setImageResource(R.drawable.shop_form_paid)
                    btn_feedback.visibility = View.VISIBLE
                }
                "sent", "part_sent" -> {
                    iv_status.setImageResource(R.drawable.shop_form_delivered)
                    btn_receive.visibility = View.VISIBLE
                    btn_feedback.visibility = View.VISIBLE
                }
                "finished" -> {
                    iv_status.setImageResource(R.drawable.shop_form_finish)
                    btn_feedback.visibility = View.VISIBLE
                }
                "refund" -> {
                    iv_status.setImageResource(R.drawable.img_shop_refund)
                    btn_feedback.visibility = View.VISIBLE
                }
                "initial" -> {
                    iv_status.setImageResource(R.drawable.shop_form_no_payment)
                    ll_pay_type.visibility = View.VISIBLE
                    btn_pay.visibility = View.VISIBLE
                    btn_cancel_order.visibility = View.VISIBLE
                    tv_unpaid.visibility = View.VISIBLE
                    tv_price_title.visibility = View.VISIBLE
                    tv_unpaid.text = String.format("¥ %.2f", it.price)
                    btn_delete_order.visibility = View.GONE
                }
                else -> {
                    rl_bottom.visibility = View.GONE
                    iv_status.setImageResource(R.drawable.shop_form_finish)
                }

            }
        }
    }

    private fun initClick() {
        ll_wechat.setOnClickListener(this)
        ll_alipay.setOnClickListener(this)
        btn_pay.setOnClickListener(this)
        btn_receive.setOnClickListener(this)
        btn_feedback.setOnClickListener(this)
        btn_cancel_order.setOnClickListener(this)
        btn_delete_order.setOnClickListener(this)
        btn_invoice.setOnClickListener(this)
        btn_service.setOnClickListener(this)
        btn_shipment.setOnClickListener(this)
        btn_notice.setOnClickListener(this)
        tv_copy.setOnClickListener(this)
    }

    /**
     * After a branch runs, execution falls through to the analytics tracking call at the end. The
     * after-sales branch is the only one that can return earlier.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Choosing a method only updates payType and the toggles. Payment starts only when
            // btn_pay is pressed.
            R.id.ll_alipay -> {
                payType = 1
                tb_alipay.isChecked = true
                tb_wechat.isChecked = false
            }

            R.id.ll_wechat -> {
                payType = 2
                tb_wechat.isChecked = true
                tb_alipay.isChecked = false
            }
            R.id.btn_pay -> doPay(orderId)
            R.id.btn_feedback -> {
                // During feedback hours a customer-service chat opens, tagged with "order_detail"
                // and the order id. Otherwise the common-questions screen opens.
                if (FeedBackSwitcher.isFeedbackTime()) {
                    CustomerServiceHelper.getInstance().startChat(
                            activity as Activity, "order_detail", orderId.toString()
                    )
                } else {
                    CommonQuestionActivity.start(this, 0)
                }
            }
            // Confirm receipt, cancel and delete each ask for confirmation first. The network call
            // runs only from the positive button.
            R.id.btn_receive -> {
                AlertDialog.Builder(activity).setTitle("确认收货").setPositiveButton("确认") { _, _ ->
                    finishOrder()
                }.setMessage("是否确认收货？").setNegativeButton("取消", null).create().show()
            }
            R.id.btn_cancel_order -> {
                AlertDialog.Builder(activity).setPositiveButton("确认") { _, _ ->
                    cancelOrder()
                }.setMessage("确定要取消订单吗？").setNegativeButton("取消", null).create().show()
            }
            R.id.btn_delete_order -> {
                AlertDialog.Builder(activity).setPositiveButton("确认") { _, _ ->
                    deleteOrder()
                }.setMessage("确定要删除该笔订单？").setNegativeButton("取消", null).create().show()
            }
            R.id.btn_invoice -> {
                // The cached invoice response is used, so nothing happens if it has not loaded or
                // has no URL.
                val invoiceRsp = mVm.mInvoiceRsp.value
                invoiceRsp?.let {
                    it.invoice_url?.let {
                        BooheeScheme.handleUrl(this, it)
                    }
                }

            }
            R.id.btn_service -> {
                // With no order loaded, this branch returns early, so it must make the tracking
                // call itself.
                if (mOrder == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val hasRefund = mOrder!!.has_refund
                // The refund screen opens only for a positive order id.
                if (mOrder!!.id > 0) {
                    CommonRouter.toChangeRefundActivity(mOrder!!.id)
                }
            }
            R.id.btn_shipment -> getShipmentsDetail(mOrder?.id)
            R.id.btn_notice -> BHToastUtil.show("收到，48小时内发货，特殊情况可在商品页面查看详情~")
            R.id.tv_copy -> {
                tv_order_no.copyText()
                BHToastUtil.show("复制成功!")
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Payment checks, in order: a positive id, then WeChat being installed when payType is 2, then
     * a loaded order with a non-null type. Failing the last check does nothing visible.
     */
    private fun doPay(orderId: Int) {
        if (orderId <= 0) {
            BHToastUtil.show("订单生成失败")
            return
        }
        MobclickAgent.onEvent(ctx, "shop_clickPayment")

        if (payType == 3) return

        mPayService = PayService(this)
        mPayService?.setOnFinishPayLinstener(this)

        // WeChat pay needs the WeChat app installed
        if (payType == 2 && !AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
            BHToastUtil.show(R.string.wechat_uninstall)
            return
        }

        // The orderId parameter is paid, while the order type comes from the cached detail
        // response.
        val detailRsp = mVm.mDetailRsp.value
        detailRsp?.let {
            it.order?.let {
                val orderType = it.type
                if (orderType != null) {
                    mPayService?.startPay(orderId, payType, orderType)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Helper.showLog("OrderDetailDebug", "requestCode:$requestCode|resultCode:$resultCode")
        // Results are forwarded to the fragment tagged HOLDER_FRAGMENT_TAG, if one is attached, so
        // requests it started receive their results.
        val fragment = supportFragmentManager.findFragmentByTag(HOLDER_FRAGMENT_TAG)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * greenrobot EventBus delivers RefreshOrderEvent here on the main thread because of this
     * method name; each event triggers a reload.
     */
    fun onEventMainThread(event: RefreshOrderEvent?) {
        mVm.getData(orderId)
    }

    override fun onPaySuccess() {
        // The success screen is opened first, and then this screen closes so going back does not
        // show the unpaid order.
        OrderPaySuccessActivity.start(ctx, orderId)
        finish()
    }

    @SuppressLint("CheckResult")
    private fun getShipmentsDetail(orderId: Int?) {

        // The id comes from mOrder, so nothing happens until a detail response has loaded.
        val orderId = mOrder?.id ?: 0

        if (orderId <= 0) return


        // The subscription is tied to this activity by addTo(this); errors go to
        // HttpErrorConsumer.
        OneRepository.getShipmentsDetail(orderId).subscribe(Consumer {
            it?.let {

                it.data?.shipments?.let {
                    // Several shipments open the list screen. Exactly one opens its detail with
                    // the first goods photo and the goods count. Zero shipments, or one shipment
                    // with no goods_urls, does nothing.
                    if (ListUtil.getSize(it) > 1) {

                        GoodsRouter.toLogisticsInformationActivity(orderId.toString())

                    } else if (ListUtil.getSize(it) == 1) {

                        val shipment = it[0]

                        if (!ListUtil.isEmpty(shipment.goods_urls))
                            LogisticsInfoActivity.start(this@NewOrderDetailActivityV2, shipment.id.toLong(),
                                    shipment.goods_urls[0].default_photo_url, ListUtil.getSize(shipment.goods_urls))
                    }
                }
            }
        }, HttpErrorConsumer()).addTo(this)
    }

    private fun finishOrder() {
        // A loading indicator shows during the request and is dismissed in onFinish.
        showLoading()
        ShopApi.finishOrder(orderId, this, object : OkHttpCallback() {
            override fun ok(response: String) {
                super.ok(response)
                // After a successful receipt, the screen reloads and two events let other screens
                // update.
                mVm.getData(orderId)
                EventBus.getDefault().post(OrderEvent())
                EventBus.getDefault().post(OrderFinishEvent())

                // The receipt response can carry a follow-up link. boohee_protocol takes priority
                // over jump_url, and neither is required.
                val shopReceipt = FastJsonUtils.fromJson(response, ShopReceipt::class.java)
                shopReceipt?.let<ShopReceipt, Unit> {
                    if (!TextUtils.isEmpty(it.boohee_protocol)) {
                        BooheeScheme.handleUrl(activity, it.boohee_protocol)
                    } else if (!TextUtils.isEmpty(it.jump_url)) {
                        SmartAnalysisPayActivity.start(this@NewOrderDetailActivityV2, it.jump_url)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })
    }

    private fun cancelOrder() {
        // On success the user sees a toast, two events are posted and the screen closes.
        ShopApi.cancelOrder(orderId, this, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                BHToastUtil.show(R.string.cancel_finish)
                EventBus.getDefault().post(OrderCancelEvent())
                EventBus.getDefault().post(OrderEvent())
                finish()
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun deleteOrder() {

        // The id of the loaded order is used rather than the orderId field, so nothing happens
        // before the detail loads.
        val mDetailRsp = mVm.mDetailRsp
        mDetailRsp.value?.let {
            it.order?.let {
                OneRepository.deleteOrder(it.id).subscribe(Consumer {
                    // Only success equal to 1 counts. Otherwise the server's message, if any, is
                    // shown and the screen stays open.
                    if (it?.success == 1) {
                        BHToastUtil.show("删除成功")
                        EventBus.getDefault().post(OrderDeleteEvent())
                        finish()
                    } else {
                        it?.message?.let {
                            BHToastUtil.show(it)
                        }
                    }
                }, HttpErrorConsumer()).addTo(this)
            }
        }

    }

}
