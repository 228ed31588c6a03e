/*
 * Shows the refund status screen for one order. The order id arrives as a route extra, a refund
 * applications request is issued for it, and the returned state picks which fragment fills the
 * content frame. onCreate injects the extra, builds the request and fires it, and the listener
 * callback then swaps fragments. A posted refund details event repeats the same request, so the
 * screen redraws with the newest state.
 */
package com.veldatia.one.app.order.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.order.event.RefundDetailsEvent
import com.veldatia.one.app.account.net.callback.IRefundApplicationsListener
import com.veldatia.one.app.account.net.request.RefundApplicationsReq
import com.veldatia.one.app.account.order.ui.frag.ARefundOfFrag
import com.veldatia.one.app.account.order.ui.frag.RefundCancelFrag
import com.veldatia.one.app.account.order.ui.frag.RefundFailureFrag
import com.veldatia.one.app.account.order.ui.frag.RefundFinishFrag
import com.veldatia.one.app.account.order.ui.frag.SubmitApplicationFrag
import com.veldatia.one.app.account.order.ui.frag.ToAuditFrag
import com.veldatia.core.app.BaseActivity
import kotlin.jvm.JvmField

@Route(path = "/order/refund_details")
class RefundDetailsActivity : BaseActivity(), IRefundApplicationsListener {

    /**
     * Assigned by the generated injector during onCreate; it stays null if the launch intent lacks
     * the extra.
     */
    @JvmField
    @Autowired(name = "OrderId")
    var orderId: String? = null

    /**
     * Created in initRequest and reused by both the first load and the event-driven reloads.
     */
    private var refundApplicationsRequest: RefundApplicationsReq? = null

    override fun getRefundApplications(data: RefundApplications?) {
        // A null result leaves whatever fragment is already shown.
        if (data == null) {
            return
        }
        // Each known state maps to one fragment, for example "refused" shows RefundFailureFrag;
        // any other state string changes nothing.
        when (data.state) {
            "accepted" -> initToAuditFragment(data)
            "confirmed" -> initARefundOfFragment(data)
            "finished" -> initRefundFinishFragment(data)
            "canceled" -> initRefundCancelFragment(data)
            "refused" -> initRefundFailureFragment(data)
            "initial" -> initSubmitFragment(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_refund_details)
        // Must run before the request below, which reads orderId.
        ARouter.getInstance().inject(this)
        initRequest()
        // A non-numeric id makes toLong throw, while a null id passes null to the request.
        refundApplicationsRequest?.refundApplications(orderId?.toLong())
    }

    private fun initRequest() {
        // The activity implements IRefundApplicationsListener, so results come back through
        // getRefundApplications.
        refundApplicationsRequest = RefundApplicationsReq(this, this)
        addObserver(refundApplicationsRequest)
        // Reload the refund details whenever a refund details event is posted
        addObserver(EventBusManager(this).register("refund_detail_activity", object : EventListener<RefundDetailsEvent> {
            override fun event(eventBean: RefundDetailsEvent) {
                // Reuses the same order id, so the state fragment is replaced with a fresh one.
                refundApplicationsRequest?.refundApplications(orderId?.toLong())
            }
        }))

    }

    private fun initSubmitFragment(data: RefundApplications) {
        // Every helper replaces the single child of frame_content, so only one state fragment is
        // shown at a time.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_content, SubmitApplicationFrag.newInstance(orderId, data))
        transaction.commitAllowingStateLoss()
    }

    private fun initToAuditFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_content, ToAuditFrag.newInstance(orderId, data))
        transaction.commitAllowingStateLoss()
    }

    private fun initARefundOfFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_content, ARefundOfFrag.newInstance(orderId, data))
        transaction.commitAllowingStateLoss()
    }

    private fun initRefundFailureFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
                R.id.frame_content,
                RefundFailureFrag.newInstance(orderId, data)
        )
        transaction.commitAllowingStateLoss()
    }

    private fun initRefundCancelFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
                R.id.frame_content,
                RefundCancelFrag.newInstance(orderId, data)
        )
        transaction.commitAllowingStateLoss()
    }

    private fun initRefundFinishFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
                R.id.frame_content,
                RefundFinishFrag.newInstance(orderId, data)
        )
        // Every helper commits this way: unlike commit, it does not throw once the activity state
        // is saved, though the change may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

}
