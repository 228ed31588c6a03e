/*
 * Shows the refund options for one order. onCreate injects the order id, registers with EventBus
 * and requests the refund configuration. The response reveals a protocol row when it carries a URL
 * and fills a list, and a click on a list item opens the apply-refund screen with the chosen type.
 * The protocol URL is kept in a field between the response and the row click. The page stays
 * registered on the bus while it lives and closes itself when an EventRefundDetail is posted.
 */
package com.veldatia.one.app.account.order.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.order.adapter.RefundConfigAdapter
import com.veldatia.one.app.account.order.model.EventRefundDetail
import com.veldatia.one.app.account.order.model.RefundConfig
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.ui.WebActivity
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_select_type.*
import org.json.JSONObject

@Route(path = "/order/change_refund_type")
class RefundTypeActivity : BaseActivity() {

    @Autowired(name = ROUTER_KEY_ORDER_ID)
    @JvmField
    var orderId: Int = -1
    private var protocolURL: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type)
        // Injection must run before getRefundConfigInfo reads orderId. Without it orderId stays
        // -1, and the page shows a toast and closes at once.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        initClickEvent()
        getRefundConfigInfo()
    }

    private fun initClickEvent() {
        // protocolURL is null until a response carries a non-empty URL, so clicks before then do
        // nothing.
        rl_protocol?.setOnAvoidMultipleClickListener {
            protocolURL?.let {
                WebActivity.start(this, null, it)
            }
        }
    }

    private fun getRefundConfigInfo() {
        // -1 is the unset value and means the intent carried no order id. In that case no request
        // is made and the activity finishes.
        if (orderId == -1) {
            BHToastUtil.show("订单信息有误，退出重试")
            finish()
            return
        }
        ShopApi.getRefundConfigInfo(this, orderId, object : JsonCallback() {
            override fun ok(obj: JSONObject?) {
                super.ok(obj)
                // Any parse or view error is printed and swallowed. The list then stays empty and
                // the protocol row keeps its layout visibility.
                try {
                    val refundConfig = FastJsonUtils.fromJson(obj, RefundConfig::class.java)
                    // The row is shown and the URL stored only for a non-empty value, so an empty
                    // URL leaves both unchanged.
                    if (!TextUtils.isEmpty(refundConfig.refund_protocol_url)) {
                        rl_protocol?.visibility = View.VISIBLE
                        protocolURL = refundConfig.refund_protocol_url
                    }
                    // With null options the RecyclerView is never given a layout manager or
                    // adapter.
                    refundConfig.options?.let {
                        initRecyclerView(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    private fun initRecyclerView(configList: List<RefundConfig.OptionsBean>) {
        rv_refund?.layoutManager = LinearLayoutManager(this)
        val adapter = RefundConfigAdapter(this, configList)
        adapter.setOnItemClickListener(object : RefundConfigAdapter.OnItemClickListener {
            override fun onCLick(type: String) {
                goApplyRefund(type)
            }
        })
        rv_refund?.adapter = adapter
    }

    private fun goApplyRefund(type: String) {
        // Repeats the -1 guard, so an item click without a valid order id is ignored.
        if (orderId != -1) {
            CommonRouter.toApplyRefundActivity(orderId, type)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in onCreate, so the bus no longer delivers events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    // Close this page when a refund detail event is posted
    fun onEventMainThread(event: EventRefundDetail) {
        finish()
    }

    companion object {
        /**
         * Must equal the key the injector reads, since the route parameter and the intent extra
         * share this name.
         */
        const val ROUTER_KEY_ORDER_ID = "router_key_order_id"

    }

}
