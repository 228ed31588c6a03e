/*
 * Handles the outcome of a payment: it shows a toast, then branches on the order type stored in
 * OnePreference to open a result screen, post EventBus events or both. The order id read for the
 * success screen or page also comes from OnePreference, so those values must be saved before this
 * runs. On success the calling activity is finished. On failure an order refresh event is posted
 * and the order list is opened.
 */
package com.veldatia.one.pay

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.account.order.ui.OrderListActivity
import com.veldatia.one.app.order.ui.activity.OrderPaySuccessActivity
import com.veldatia.one.app.order.ui.activity.RechargeResultActivity
import com.veldatia.one.event.CoursePayResult
import com.veldatia.one.event.NicePaySuccessEvent
import com.veldatia.one.event.OrderPaySuccess
import com.veldatia.one.event.OrderRefreshEvent
import com.veldatia.one.event.RechargeEvent
import com.veldatia.one.event.WxPayEvent
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils

import de.greenrobot.event.EventBus

/**
 * A null activity still gets the toasts and events, but every start or finish call on it is
 * skipped.
 */
fun checkPayResult(successful: Boolean, activity: AppCompatActivity?) {
    if (successful) {
        BHToastUtil.show("支付成功")
        // Order types not matched here only get the toast and the finish step.
        if (OnePreference.getOrderType() == 1001) {
            val orderID = OnePreference.getGoodsOrderId()
            // A stored id of -1 returns early, so the activity below is not finished.
            if (orderID == -1) return
            OrderPaySuccessActivity.start(activity, orderID)
        } else if (OnePreference.getOrderType() == 1002) {
            EventBus.getDefault().post(WxPayEvent().setSuccess(true))
        } else if (OnePreference.getOrderType() == 10003) {
            EventBus.getDefault().post(NicePaySuccessEvent())
            EventBus.getDefault().post(OrderPaySuccess())
            val webIntent = Intent(activity, BrowserActivity::class.java)
            val niceOrderId = OnePreference.getNiceOrderId()
            // Returning here leaves the activity open, even though both success events were
            // already posted.
            if (niceOrderId == -1) return
            val url = AppBuild.getConfiguration("current_browser_url") as String?
            if (TextUtils.isEmpty(url) || !url!!.contains(DietitianUrlUtils.EASY_ROUTER)) {
                webIntent.putExtra(
                    "url",
                    BooheeClient.build("one").getWebURL(String.format("/webapp/orders/%d/pay_successful?back=top", niceOrderId))
                )
            } else {
                webIntent.putExtra("url", UrlParamsUtils.urlAppendParams(DietitianUrlUtils.EASY_SUCCESS_PAY, "orderId", niceOrderId.toString()))
            }
            webIntent.putExtra("title", "支付成功")
            webIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (activity?.isFinishing == false) {
                activity.startActivity(webIntent)
            }
        } else if (OnePreference.getOrderType() == 10004) {
            RechargeResultActivity.comeOnBaby(activity, true)
            EventBus.getDefault().post(RechargeEvent())
        } else if (OnePreference.getOrderType() == 10005) {
            EventBus.getDefault().post(CoursePayResult(1))
        }
        // Runs for every success branch that did not return early.
        if (activity?.isFinishing == false) {
            activity.finish()
        }
    } else {
        BHToastUtil.show(R.string.pay_failed)
        if (OnePreference.getOrderType() == 1002) {
            EventBus.getDefault().post(WxPayEvent().setSuccess(false))
        } else if (OnePreference.getOrderType() == 10004) {
            RechargeResultActivity.comeOnBaby(activity, false)
            EventBus.getDefault().post(RechargeEvent())
        } else if (OnePreference.getOrderType() == 10005) {
            EventBus.getDefault().post(CoursePayResult(2))
        }
        // Posted for every failure, whatever the order type.
        EventBus.getDefault().post(OrderRefreshEvent())
        if (activity?.isFinishing == false) {
            activity.startActivity(Intent(activity, OrderListActivity::class.java))
            activity.finish()
        }
    }
}
