/*
 * Shows one order's refund options, a refund protocol link and the order's earlier refunds, and
 * opens the apply-refund screen for a chosen option. onCreate injects orderId through ARouter,
 * registers with EventBus and sets up the protocol click and the history list. Each onResume
 * reloads refund type info from RefundRepository and rebuilds the options and history from it. A
 * history row opens the progress screen, and an EventRefundDetail event closes this screen.
 */
package com.veldatia.one.app.order.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.EventRefundDetail
import com.veldatia.one.app.account.order.model.RefundConfig
import com.veldatia.one.app.account.ui.adapter.RefundConfigAdapter
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.order.ui.adapter.RefundHistoryVb
import com.veldatia.one.datalayer.RefundRepository
import com.veldatia.one.router.CommonRouter
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_select_type.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/order/change_refund_type")
class RefundTypeActivity : BaseActivity() {
    /**
     * Stays -1 unless the launching intent carries an int under ROUTER_KEY_ORDER_ID; a -1 here
     * makes loading show an error toast and finish the screen.
     */
    @Autowired(name = ROUTER_KEY_ORDER_ID)
    @JvmField
    var orderId: Int = -1

    /**
     * Set only when a response has a non-empty protocol URL; while it is null, clicking the
     * protocol row does nothing.
     */
    private var protocolURL: String? = null
    private val historyItems = Items()
    private val refundHistoryAdapter = MultiTypeAdapter(historyItems)

    companion object {
        const val ROUTER_KEY_ORDER_ID = "router_key_order_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type)

        // Must run before orderId is read; loading happens later in onResume, so the injected
        // value is in place by then.
        ARouter.getInstance().inject(this)

        EventBus.getDefault().register(this)

        initClickEvent()
        // History rows of type RefundBean open the progress screen, passing the bean's id widened
        // to Long as refund_id.
        refundHistoryAdapter.register(RefundConfig.RefundBean::class.java,
            RefundHistoryVb { refundBean ->
                RouterUtils.getPostcard("/order/refund/progress")
                    .withLong("refund_id", refundBean.id.toLong())
                    .navigation()
            })
        initRefundHistoryRV()
    }

    private fun initClickEvent() {
        rl_protocol?.setOnAvoidMultipleClickListener {
            protocolURL?.let { url ->
                WebActivity.start(this@RefundTypeActivity, null, url)
            }
        }
    }

    private fun getRefundConfigInfo() {
        if (orderId != -1) {
            // Runs on every resume, so returning from the apply or progress screens refreshes the
            // options and history; the subscription is handed to this activity through addTo.
            RefundRepository.getRefundTypeInfo(orderId.toLong())
                .subscribe({
                    if (null != it.data) {
                        val data = it.data
                        if (!TextUtils.isEmpty(data!!.refund_protocol_url)) {
                            // A null or blank URL leaves both the row's visibility and the stored
                            // URL as they were.
                            rl_protocol?.visibility = View.VISIBLE
                            protocolURL = data.refund_protocol_url
                        }
                        val options = data.options
                        if (null != options) {
                            initRecyclerView(options)
                        }
                        // True only when refunds is non-null with at least one entry; null or
                        // empty hides the history block.
                        if (data.refunds?.isNotEmpty() == true) {
                            ll_refund_history_container.visibility = View.VISIBLE
                            // Clearing first keeps repeated resumes from appending the same
                            // refunds twice.
                            historyItems.clear()
                            historyItems.addAll(data.refunds)
                            refundHistoryAdapter.notifyDataSetChanged()
                        } else ll_refund_history_container.visibility = View.GONE
                    } else {
                        BHToastUtil.show("数据加载失败")
                    }
                }, HttpErrorConsumer { })
                .addTo(this)
        } else {
            // Without an order id nothing can be loaded, so the user is told to retry and the
            // screen closes.
            BHToastUtil.show("订单信息有误，退出重试")
            finish()
        }
    }

    private fun initRecyclerView(data: List<RefundConfig.OptionsBean>) {
        // Vertical scrolling is disabled, so this list never scrolls itself; it gets a new adapter
        // on every load.
        rv_refund?.layoutManager = object : LinearLayoutManager(this@RefundTypeActivity) {
            override fun canScrollVertically() = false
        }
        val refundConfigAdapter = RefundConfigAdapter(this@RefundTypeActivity, data)
        refundConfigAdapter.setOnItemClickListener(object : RefundConfigAdapter.OnItemClickListener {
            // Each option reports its type string, which is passed with orderId to the
            // apply-refund screen.
            override fun onCLick(type: String) {
                goApplyRefund(type)
            }
        })
        rv_refund?.adapter = refundConfigAdapter
    }

    private fun initRefundHistoryRV() {
        rv_refund_history.layoutManager = object : LinearLayoutManager(this@RefundTypeActivity) {
            override fun canScrollVertically() = false
        }
        rv_refund_history.adapter = refundHistoryAdapter
        val dividerItemDecoration =
            DividerItemDecoration(this@RefundTypeActivity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        this@RefundTypeActivity,
                        R.drawable.divier_refund_history_rv
                    )
                )
            }
        rv_refund_history.addItemDecoration(dividerItemDecoration)
    }

    private fun goApplyRefund(type: String) {
        if (orderId != -1) {
            CommonRouter.toApplyRefundActivity(orderId, type)
        }
    }

    override fun onResume() {
        super.onResume()
        getRefundConfigInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Closes this screen once a refund detail event arrives
    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(event: EventRefundDetail) {
        finish()
    }
}
