/*
 * Runs a UnionPay payment for one order. The repository supplies a transaction whose url is handed
 * to the UnionPay plugin, and the outcome later arrives as an activity result published by a
 * holder fragment. startPay joins these two streams, turns the result intent into the order id or
 * an error, and then informs an optional listener.
 */
package com.veldatia.one.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Helper
import com.veldatia.core.util.activitystarter.ActivityResult
import com.veldatia.core.util.activitystarter.HolderFragment
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.datalayer.utils.LifecycleTransformer
import com.veldatia.one.model.PayTn
import com.unionpay.UPPayAssistEx
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class UnionPayHelper {

    /**
     * Marks errors whose message is meant for the user; startPay shows only these as toasts.
     */
    class UnionPayException(msg: String) : Exception(msg)

    companion object {

        private fun getUnionPayObservable(orderId: Long, activity: Activity,
                                          lifecycle: LifecycleTransformer<Any>, mode: String): Observable<Int> {
            // The lifecycle transformer is applied to the repository call before the plugin
            // starts, and the emitted item is cast to PayTn.
            return OneRepository.getUnionPayTn(orderId)
                    .compose(lifecycle)
                    .flatMap { tn ->
                        Observable.create<Int> { emitter ->
                            val ret = UPPayAssistEx.startPay(activity, null, null, (tn as PayTn).url,
                                    mode)
                            // A return of 0 from startPay is passed on as the launch signal; any
                            // other value becomes an error saying the payment plugin must be
                            // installed first.
                            if (ret == 0) {
                                emitter.onNext(ret)
                            } else {
                                emitter.onError(UnionPayException("手机终端尚未安装支付控件，需要先安装支付控件"))
                            }
                        }
                    }
        }

        private fun getResultObservable(fm: FragmentManager): Observable<ActivityResult> {
            return HolderFragment.getHolderFragment(fm).resultPublisher
        }

        /**
         * Compares the pay_result extra ignoring case: success emits the order id, while fail and
         * cancel emit UnionPayException with user-facing text. A null intent fails with an
         * unknown-data error.
         */
        internal fun processResultObservable(data: Intent?, orderId: Long): Observable<Long> {
            return Observable.create { emitter ->
                if (data == null) {
                    emitter.onError(UnionPayException("返回数据未知"))
                } else {
                    val payResult = data.extras!!
                            .getString("pay_result")
                    Helper.showLog("pay_dev", "orderId:" + orderId + ","
                            + "payResult:" + payResult)

                    if (payResult!!.equals("success", ignoreCase = true)) {
                        emitter.onNext(orderId)

                    } else if (payResult.equals("fail", ignoreCase = true)) {
                        emitter.onError(UnionPayException("支付失败!"))

                    } else if (payResult.equals("cancel", ignoreCase = true)) {
                        emitter.onError(UnionPayException("你已取消了本次订单的支付!"))
                    }
                }
            }
        }

        @JvmStatic
        @SuppressLint("CheckResult")
        fun startPay(orderId: Long, activity: AppCompatActivity,
                     lifecycle: LifecycleTransformer<Any>, listener: PayService.OnFinishPayListener?) {
            val observable = getUnionPayObservable(orderId, activity, lifecycle, "00")
            // combineLatest emits only after both the launch signal and an activity result have
            // arrived; the launch value is dropped and only the result is kept.
            Observable.combineLatest(observable, getResultObservable(activity.supportFragmentManager),
                    BiFunction<Int, ActivityResult, ActivityResult> { _, res ->
                        res
                    }).flatMap {
                processResultObservable(it.intent, orderId)
            }.subscribe({
                listener?.onPaySuccess()
                listener?.onPayFinished()
            }, {
                // onPayFinished runs after both success and failure, so listeners can put their
                // cleanup there.
                if (it is UnionPayException) {
                    BHToastUtil.show(it.message)
                }
                listener?.onPayFail()
                listener?.onPayFinished()
            })
        }
    }
}
