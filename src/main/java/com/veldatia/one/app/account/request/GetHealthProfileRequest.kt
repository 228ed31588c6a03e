/*
 * Loads the health profile through the BHNetwork callback interface and passes the string "1" to
 * RecordRepository.healthProfile. If checkUserEvaluation fails, it skips the request and responds
 * with null. Otherwise the subscription is tied to the context, which must be a BaseActivity.
 */
package com.veldatia.one.app.account.request

import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.functions.Consumer

class GetHealthProfileRequest : BHNetwork<HealthProfile?>() {
    override fun request(context: Context?, callback: IResponseCallback<HealthProfile?>?) {
        if (AccountUtils.checkUserEvaluation()) {
            RecordRepository.healthProfile("1")
                    ?.subscribe(Consumer {
                        callback?.response(it)
                    }, object : HttpErrorConsumer() {})
                    ?.addTo(context as BaseActivity)
        } else {
            // Answers immediately with null, so callers must accept a null profile.
            callback?.response(null)
        }
    }
}
