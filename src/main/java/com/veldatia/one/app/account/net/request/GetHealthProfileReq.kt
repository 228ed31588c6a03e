/*
 * Loads the user's health profile in three forms: the plain profile, a detail for a time span, and
 * a V2 form for a health plan page. Each form first checks that the user has a basic evaluation.
 * If not, the listener gets null at once and no request is made. Otherwise the subscription is
 * bound to the helper's activity. On error only HttpErrorConsumer runs, so the listener hears
 * nothing. Because of the ?. on the repository result, a null observable also leaves the listener
 * uncalled.
 */
package com.veldatia.one.app.account.net.request

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.net.callback.IHealthProfileListener
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo

class GetHealthProfileReq(activity: BaseActivity) : BaseHelper(activity) {

    /**
     * 获取用户健康档案数据
     *
     * @param listener 健康档案回调
     */
    fun getHealthProfileReq(listener: IHealthProfileListener?) {
        if (AccountUtils.checkUserBasicEvaluation()) {
            RecordRepository.healthProfile()?.subscribe({ profile ->
                listener?.getHealthProfile(profile)
            },
                    HttpErrorConsumer())?.addTo(mActivity as BaseActivity)
        } else {
            listener?.getHealthProfile(null)
        }
    }

    /**
     * 按时间跨度获取用户健康档案数据
     *
     * @param span 时间跨度
     * @param listener 健康档案回调
     */
    fun getHealthProfileReq(span: String, listener: IHealthProfileListener?) {
        if (AccountUtils.checkUserBasicEvaluation()) {
            RecordRepository.healthProfileDetail(span)?.subscribe({ profile ->
                listener?.getHealthProfile(profile)
            },
                    HttpErrorConsumer())?.addTo(mActivity as BaseActivity)
        } else {
            listener?.getHealthProfile(null)
        }
    }

    /**
     * 按健康计划页面获取用户健康档案数据
     *
     * @param health_plan_page 健康计划页面
     * @param listener 健康档案回调
     */
    fun getHealthProfileReq(health_plan_page: Int, listener: IHealthProfileListener?) {
        if (AccountUtils.checkUserBasicEvaluation()) {
            RecordRepository.healthProfileV2(health_plan_page)?.subscribe({ profile ->
                listener?.getHealthProfile(profile)
            },
                    HttpErrorConsumer())?.addTo(mActivity as BaseActivity)
        } else {
            listener?.getHealthProfile(null)
        }
    }
}
