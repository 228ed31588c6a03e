package com.veldatia.one.pay

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.alipay.sdk.app.PayTask
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.net.toBasicJsonParams
import com.belnofen.common_library.net.toMap
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.LifecycleTransformer
import com.veldatia.one.datalayer.OneRepositoryV2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Pays an order with Alipay (pay type 1, "alipay") or WeChat (2, "weixinapp"): the order's signed
 * payment comes from the server (/api/v1/payments/{id}/pay/...), the payment SDK takes it, and the
 * listener hears the Alipay result. WeChat answers through .wxapi.WXPayEntryActivity, which reads
 * the order type stored here.
 */
class PayService(private val activity: Activity) {

    interface OnFinishPayListener {
        fun onPaySuccess()
        fun onPayFail()
        fun onPayFinished()
    }

    private var listener: OnFinishPayListener? = null
    private val disposables = CompositeDisposable()

    fun setOnFinishPayLinstener(listener: OnFinishPayListener?) {
        this.listener = listener
    }

    /** A shop order; its id is kept for the success page. */
    fun startPay(orderId: Int, payType: Int) {
        startPay(orderId, payType, null)
    }

    fun startPay(orderId: Int, payType: Int, type: String?) {
        OnePreference.setOrderType(ORDER_TYPE_GOODS)
        OnePreference.setGoodsOrderId(orderId)
        requestSign(orderId, payType, null)
    }

    /** An order from a web page; the caller has stored its id (OnePreference.setNiceOrderId). */
    fun startNicePay(orderId: Int, payType: Int, isNew: Boolean) {
        OnePreference.setOrderType(if (isNew) ORDER_TYPE_NICE_NEW else ORDER_TYPE_NICE)
        requestSign(orderId, payType, null)
    }

    /** Pays with the method named ("alipay" or "weixinapp"); any other asks the user which to use. */
    fun startPayWithDialog(orderId: Int, payType: String?, lifecycle: LifecycleTransformer<Any>?) {
        OnePreference.setOrderType(ORDER_TYPE_GOODS)
        OnePreference.setGoodsOrderId(orderId)
        when (payType) {
            PAY_ALIPAY -> requestSign(orderId, 1, lifecycle)
            PAY_WEIXIN -> requestSign(orderId, 2, lifecycle)
            else -> AlertDialog.Builder(activity)
                    .setTitle("选择支付方式")
                    .setItems(arrayOf("支付宝", "微信支付")) { _, which ->
                        requestSign(orderId, which + 1, lifecycle)
                    }
                    .show()
        }
    }

    /** A course order whose payment the server has already signed. */
    fun startCoursePay(payType: String, sign: String) {
        OnePreference.setOrderType(ORDER_TYPE_COURSE)
        when (payType) {
            PAY_ALIPAY -> doAliPay(sign)
            PAY_WEIXIN -> doWeixinPay(sign)
            else -> finish(false)
        }
    }

    private fun requestSign(orderId: Int, payType: Int, lifecycle: LifecycleTransformer<Any>?) {
        val query = JsonParams().toBasicJsonParams(false).toMap()
        val sign: Observable<String> = when (payType) {
            1 -> OneRepositoryV2.getAliSign(orderId, query)
            2 -> OneRepositoryV2.getWeixinSign(orderId, query)
            else -> {
                finish(false)
                return
            }
        }
        val bound: Observable<String> = if (lifecycle == null) sign else sign.compose(lifecycle).map { it as String }
        disposables.add(bound.subscribe(Consumer {
            if (payType == 1) doAliPay(it) else doWeixinPay(it)
        }, HttpErrorConsumer {
            finish(false)
        }))
    }

    /** Hands Alipay's signed order string to its SDK; resultStatus 9000 is paid. */
    fun doAliPay(sign: String?) {
        if (sign.isNullOrEmpty()) {
            finish(false)
            return
        }
        disposables.add(Observable.fromCallable { PayTask(activity).payV2(sign, true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    finish(result["resultStatus"] == "9000")
                }, {
                    finish(false)
                }))
    }

    /** Sends WeChat's signed payment (the server's JSON) to WeChat. */
    fun doWeixinPay(sign: String?) {
        val json = try {
            JSONObject(sign ?: "")
        } catch (e: Exception) {
            null
        }
        if (json == null) {
            finish(false)
            return
        }
        val req = PayReq()
        req.appId = json.optString("appid")
        req.partnerId = json.optString("partnerid")
        req.prepayId = json.optString("prepayid")
        req.nonceStr = json.optString("noncestr")
        req.timeStamp = json.optString("timestamp")
        req.packageValue = json.optString("package")
        req.sign = json.optString("sign")
        WXAPIFactory.createWXAPI(activity, req.appId).sendReq(req)
    }

    fun release() {
        disposables.clear()
        listener = null
    }

    private fun finish(paid: Boolean) {
        if (paid) {
            listener?.onPaySuccess()
        } else {
            listener?.onPayFail()
        }
        listener?.onPayFinished()
    }

    companion object {
        private const val PAY_ALIPAY = "alipay"
        private const val PAY_WEIXIN = "weixinapp"

        // The order types WXPayEntryActivity and checkPayResult read back.
        private const val ORDER_TYPE_GOODS = 1001
        private const val ORDER_TYPE_NICE = 10003
        private const val ORDER_TYPE_COURSE = 10005
        private const val ORDER_TYPE_NICE_NEW = 10006
    }
}
