/*
 * Loads the user's health profile for a helper bound to an activity. It has two variants: a plain
 * call and a V2 call that takes a health plan page. Both skip the network when
 * AccountUtils.checkUserEvaluation returns false and instead pass null to the listener, so
 * listeners must handle null. Subscriptions are attached to mActivity, which must be a
 * BaseActivity.
 */
package com.veldatia.one.app.account.request

import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.request.callback.IHealthProfileListener
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Consumer

class GetHealthProfileReq(activity: BaseActivity) : BaseHelper(activity) {

    fun getHealthProfileReq(listener: IHealthProfileListener?) {
        if (AccountUtils.checkUserEvaluation()) {
            RecordRepository.healthProfile()
                    ?.subscribe(Consumer {
                        listener?.getHealthProfile(it)
                    }, object : HttpErrorConsumer() {})
                    ?.addTo(mActivity as BaseActivity)
        } else {
            // The listener gets null synchronously, before this method returns, rather than after
            // a network round trip.
            listener?.getHealthProfile(null)
        }
    }

    /**
     * Follows the same flow as the overload above, but calls healthProfileV2 with the given page
     * number.
     */
    fun getHealthProfileReq(health_plan_page: Int, listener: IHealthProfileListener?) {
        if (AccountUtils.checkUserEvaluation()) {
            RecordRepository.healthProfileV2(health_plan_page)
                    ?.subscribe(Consumer {
                        listener?.getHealthProfile(it)
                    }, object : HttpErrorConsumer() {

                    })
                    ?.addTo(mActivity as BaseActivity)
        } else {
            listener?.getHealthProfile(null)
        }
    }

}
