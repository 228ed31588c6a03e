/*
 * Fetches the health profile with the fixed argument "1" and forwards it to the callback. Errors
 * go only to HttpErrorConsumer. The subscription is bound to the context, which must be a
 * BaseActivity.
 */
package com.veldatia.one.app.account.net.request

import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.net.IResponseCallback

class GetHealthProfileRequest : BHNetwork<HealthProfile>() {

    override fun request(context: Context?, callback: IResponseCallback<HealthProfile>?) {
        RecordRepository.healthProfile("1")?.subscribe({ profile ->
            callback?.response(profile)
        }, HttpErrorConsumer())?.addTo(context as BaseActivity)
    }
}
