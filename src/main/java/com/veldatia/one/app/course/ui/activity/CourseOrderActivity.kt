/*
 * Runs the checkout screen for one course. It loads the course's pay info from the server and
 * fills in the price and course-card details. The user picks Alipay or WeChat or spends a course
 * card, then the screen requests an order and either finishes at once or passes the returned sign
 * to PayService. Payment results arrive both through the OnFinishPayListener callbacks on the lazy
 * PayService and through CoursePayResult events on EventBus, and both routes end in onPaySuccess
 * or onPayFail. The pay button is disabled while an order is in flight, and EventBus registration
 * in onCreate is paired with unregistering and releasing PayService in onDestroy.
 */
package com.veldatia.one.app.course.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.R
import com.veldatia.one.datalayer.http.api.BingoApi
import com.veldatia.one.event.CoursePayResult
import com.veldatia.one.event.CoursePaySuccess
import com.veldatia.one.model.course.CourseOrderInfo
import com.veldatia.one.model.course.CoursePayInfo
import com.veldatia.one.pay.PayService
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import de.greenrobot.event.EventBus

import org.json.JSONObject

import kotlin.LazyThreadSafetyMode

class CourseOrderActivity : BaseActivity(), PayService.OnFinishPayListener {

    /**
     * -1 means no course, and both initData and checkPayCondition stop early on it.
     */
    private var mCourseId: Int = -1
    /**
     * Set only by changePayWay, which is called with TYPE_ALIPAY or TYPE_WX.
     */
    private var mPayType: String = ""
    private var mCoursePayInfo: CoursePayInfo? = null
    // Pay type sent when the order is paid with a course card
    private val voucherType = "voucher"
    /**
     * Created on first access with this activity as its finish listener; NONE skips locking, so it
     * is meant to be touched from the main thread only.
     */
    private val mPayService: PayService by lazy(LazyThreadSafetyMode.NONE) {
        PayService(this).apply {
            setOnFinishPayLinstener(this@CourseOrderActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_order)
        // Registered before any request starts so a CoursePayResult posted by the payment flow
        // reaches onEventMainThread.
        EventBus.getDefault().register(this)
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener {
            changePayWay(TYPE_ALIPAY)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            changePayWay(TYPE_WX)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<Button>(R.id.bt_pay).setOnClickListener {
            // A fast repeat tap is still tracked but does not start a second order.
            if (ViewUtils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            checkPayCondition()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initData() {
        mCourseId = intent.getIntExtra(COURSE_ID, -1)
        // Without a valid id no request is made and the layout keeps its defaults.
        if (mCourseId == -1) return
        BingoApi.getCourseOrderInfo(this, mCourseId, object : OkHttpCallback() {
            override fun ok(json: JSONObject?) {
                super.ok(json)
                mCoursePayInfo = FastJsonUtils.fromJson(json, CoursePayInfo::class.java)
                // If the JSON does not parse into CoursePayInfo, the views are left unfilled.
                if (null != mCoursePayInfo) {
                    handleData()
                }
            }
        })
    }

    private fun handleData() {
        // Clicking the Alipay row runs the same listener as a user tap, so Alipay becomes the
        // default through changePayWay.
        findViewById<LinearLayout?>(R.id.ll_alipay)?.performClick()
        ImageLoaderProxy.loadRoundedCorners(this, mCoursePayInfo?.course_thumb, 12,
                findViewById(R.id.iv_icon))
        findViewById<TextView?>(R.id.tv_course_name)?.text = mCoursePayInfo?.name ?: ""
        // A course_price of 9.9, for example, is shown as "¥ 9.90".
        findViewById<TextView?>(R.id.tv_course_price)?.text = String.format("¥ %1\$.2f", mCoursePayInfo?.course_price)
        // isCourse_card_available sets the starting state: when true, the card row and dividers
        // show, the pay-way list hides, and the price shows the card label at 16sp. When false, it
        // is the reverse, with payment_amount shown at 19sp.
        findViewById<RelativeLayout?>(R.id.rl_use_card)?.visibility = if (mCoursePayInfo?.isCourse_card_available!!) View.VISIBLE else View.GONE
        findViewById<View?>(R.id.divider1)?.visibility = if (mCoursePayInfo?.isCourse_card_available!!) View.VISIBLE else View.GONE
        findViewById<View?>(R.id.divider2)?.visibility = if (mCoursePayInfo?.isCourse_card_available!!) View.VISIBLE else View.GONE
        findViewById<View?>(R.id.pay_way)?.visibility = if (!mCoursePayInfo?.isCourse_card_available!!) View.VISIBLE else View.GONE
        findViewById<TextView?>(R.id.tv_price)?.text = if (mCoursePayInfo?.isCourse_card_available!!) "1张课程卡" else String.format("¥ %1\$.2f", mCoursePayInfo?.payment_amount)
        findViewById<TextView?>(R.id.tv_price)?.textSize = if (mCoursePayInfo?.isCourse_card_available!!) 16F else 19F
        findViewById<Button>(R.id.bt_pay).text = if (mCoursePayInfo?.isCourse_card_available!!) "立即解锁" else "去付款"
        // The switch is checked before its listener is attached, so this initial state does not
        // trigger the listener below.
        if (mCoursePayInfo?.isCourse_card_available!!) findViewById<Switch?>(R.id.use_card)?.isChecked = true
        // Each toggle repeats the same four view updates as above, driven by isChecked instead of
        // card availability.
        findViewById<Switch?>(R.id.use_card)?.setOnCheckedChangeListener { v, isChecked ->
            findViewById<View?>(R.id.pay_way)?.visibility = if (isChecked) View.GONE else View.VISIBLE
            findViewById<TextView?>(R.id.tv_price)?.text = if (isChecked) "1张课程卡" else String.format("¥ %1\$.2f", mCoursePayInfo?.payment_amount)
            findViewById<TextView?>(R.id.tv_price)?.textSize = if (isChecked) 16F else 19F
            findViewById<Button>(R.id.bt_pay).text = if (isChecked) "立即解锁" else "去付款"
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun changePayWay(type: String) {
        mPayType = type
        // For the two known types, exactly one toggle ends up checked.
        findViewById<ToggleButton>(R.id.tb_wechat).isChecked = type == TYPE_WX
        findViewById<ToggleButton>(R.id.tb_alipay).isChecked = type == TYPE_ALIPAY
    }

    private fun checkPayCondition() {
        if (mCourseId == -1) return
        // The order goes ahead when the card is used, when the type is not WeChat, or when the
        // WeChat app is installed; only WeChat payment without the app shows a toast.
        if (findViewById<Switch>(R.id.use_card).isChecked
                || TYPE_WX != mPayType || AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            generateOrder()
        } else {
            BHToastUtil.show(R.string.wechat_uninstall)
        }
    }

    private fun generateOrder() {
        // Disabled to block duplicate orders; it is re-enabled in fail, in doPay's error branch
        // and in onPayFail, while success finishes the screen.
        findViewById<Button>(R.id.bt_pay).isEnabled = false
        val payType = if (findViewById<Switch>(R.id.use_card).isChecked) voucherType else mPayType
        BingoApi.postGenerateOrder(this, mCourseId, payType, object : OkHttpCallback() {
            override fun ok(json: JSONObject?) {
                super.ok(json)
                val orderInfo = FastJsonUtils.fromJson(json, CourseOrderInfo::class.java)
                // The pay_type echoed by the server decides the path: voucher means the card
                // already covered the course, so no third-party payment runs.
                if (voucherType == orderInfo?.order?.pay_type) {
                    onPaySuccess()
                } else {
                    // payment.url is what gets passed on as the payment sign.
                    doPay(orderInfo?.payment?.url, orderInfo?.order?.pay_type)
                }
            }

            override fun fail(message: String?) {
                super.fail(message)
                findViewById<Button?>(R.id.bt_pay)?.isEnabled = true
            }
        })
    }

    private fun doPay(sign: String?, payType: String?) {
        // A missing sign or pay type is treated as a failed order.
        if (!sign.isNullOrEmpty() && !payType.isNullOrEmpty()) {
            mPayService.startCoursePay(payType!!, sign!!)
        } else {
            findViewById<Button?>(R.id.bt_pay)?.isEnabled = true
            BHToastUtil.show("订单生成失败")
        }
    }

    override fun onPaySuccess() {
        BHToastUtil.show("支付成功")
        // Broadcasts CoursePaySuccess to other subscribers before closing this screen.
        EventBus.getDefault().post(CoursePaySuccess())
        finish()
    }

    override fun onPayFinished() {
    }

    override fun onPayFail() {
        findViewById<Button?>(R.id.bt_pay)?.isEnabled = true
    }

    /**
     * EventBus calls this on the main thread by its method name; result 1 means success, 2 means
     * failure, and any other value only reaches onPayFinished.
     */
    fun onEventMainThread(coursePayResult: CoursePayResult) {
        when (coursePayResult.result) {
            1 -> onPaySuccess()
            2 -> onPayFail()
        }
        onPayFinished()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPayService.release()
    }

    companion object {

        const val TYPE_ALIPAY = "alipay"
        const val TYPE_WX = "weixinapp"
        const val COURSE_ID = "courseId"

        /**
         * JvmStatic lets Java callers use CourseOrderActivity.start directly; an id of -1 opens
         * nothing.
         */
        @JvmStatic
        fun start(context: Context, courseId: Int) {
            if (courseId == -1) {
                return
            }
            val intent = Intent(context, CourseOrderActivity::class.java)
            intent.putExtra(COURSE_ID, courseId)
            context.startActivity(intent)
        }
    }
}
