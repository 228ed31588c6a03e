/*
 * Shows the status of a refund application by placing one fragment in R.id.frame_content for each
 * state. On creation it injects OrderId from the intent and builds a RefundApplicationsReq, which
 * reports back through getRefundApplications, then requests the data. Receiving a
 * RefundDetailsEvent under the key refund_detail_activity repeats the request, so the shown
 * fragment can change to match a new state. Each fragment is given the order id and the full
 * response.
 */
package com.veldatia.one.app.account.order.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.one.R
import com.veldatia.one.app.account.order.event.RefundDetailsEvent
import com.veldatia.one.app.account.order.model.RefundApplications
import com.veldatia.one.app.account.order.request.RefundApplicationsReq
import com.veldatia.one.app.account.order.request.callback.IRefundApplicationsListener
import com.veldatia.one.app.account.order.ui.frag.ARefundOfFrag
import com.veldatia.one.app.account.order.ui.frag.RefundCancelFrag
import com.veldatia.one.app.account.order.ui.frag.RefundFailureFrag
import com.veldatia.one.app.account.order.ui.frag.RefundFinishFrag
import com.veldatia.one.app.account.order.ui.frag.SubmitApplicationFrag
import com.veldatia.one.app.account.order.ui.frag.ToAuditFrag
import kotlin.jvm.JvmField

/**
 * 退款详情
 *
 * @param orderId 订单id
 */
@Route(path = "/order/refund_details")
class RefundDetailsActivity : BaseActivity(), IRefundApplicationsListener {

    /**
     * Read as a string and converted to Long for each request; a null value is passed on as null.
     */
    @JvmField
    @Autowired(name = "OrderId")
    var orderId: String? = null

    private var refundApplicationsRequest: RefundApplicationsReq? = null


    /**
     * A null response or an unknown state leaves the current fragment in place; each known state
     * replaces whatever fragment is showing.
     */
    override fun getRefundApplications(data: RefundApplications?) {
        data?.run {
            when (state) {
                "initial" -> {
                    //提交申请
                    initSubmitFragment(data)

                }

                "accepted" -> {
                    //待审核
                    initToAuditFragment(data)
                }
                "confirmed" -> {
                    // Confirmed state: the money is to be returned, shown by ARefundOfFrag.
                    initARefundOfFragment(data)

                }
                "refused" -> {
                    //已拒绝
                    initRefundFailureFragment(data)

                }
                "canceled" -> {
                    //已取消
                    initRefundCancelFragment(data)
                }
                "finished" -> {
                    //已退款
                    initRefundFinishFragment(data)
                }


            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_refund_details)
        // Injection comes before the first request so that the request sees orderId.
        ARouter.getInstance().inject(this)
        initRequest()
        refundApplicationsRequest?.run {
            refundApplications(orderId?.toLong())
        }
    }

    private fun initRequest() {
        refundApplicationsRequest = RefundApplicationsReq(this, this)
        // The request and the event subscription are both handed to addObserver.
        addObserver(refundApplicationsRequest!!)
        addObserver(
            EventBusManager(this).register(
                "refund_detail_activity",
                object : EventListener<RefundDetailsEvent>() {
                    override fun event(eventBean: RefundDetailsEvent) {

                        // Fetches again with the same order id; the result goes through
                        // getRefundApplications again.
                        refundApplicationsRequest?.refundApplications(orderId?.toLong())
                    }
                })
        )
    }


    /**
     * 提交申请界面
     */
    private fun initSubmitFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.frame_content,
            SubmitApplicationFrag.newInstance(orderId, data)
        )
        // commitAllowingStateLoss lets the swap go ahead even after the activity state has been
        // saved, and that swap can then be lost on restore; the other state methods below do the
        // same.
        transaction.commitAllowingStateLoss()
    }


    /**
     * 待审核界面
     */
    private fun initToAuditFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.frame_content,
            ToAuditFrag.newInstance(orderId, data)
        )
        transaction.commitAllowingStateLoss()
    }


    /**
     * 钱将归还
     */
    private fun initARefundOfFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.frame_content,
            ARefundOfFrag.newInstance(orderId, data)
        )
        transaction.commitAllowingStateLoss()
    }

    /**
     * 退款失败
     */
    private fun initRefundFailureFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.frame_content,
            RefundFailureFrag.newInstance(orderId, data)
        )
        transaction.commitAllowingStateLoss()
    }

    /**
     * 退款取消
     */
    private fun initRefundCancelFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.frame_content,
            RefundCancelFrag.newInstance(orderId, data)
        )
        transaction.commitAllowingStateLoss()
    }

    /**
     * 退款完成
     */
    private fun initRefundFinishFragment(data: RefundApplications) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.frame_content,
            RefundFinishFrag.newInstance(orderId, data)
        )
        transaction.commitAllowingStateLoss()
    }
}
