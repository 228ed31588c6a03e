/*
 * Fetches the smart nutrition analysis and, before handing it to the callback, stores its payment
 * and evaluation flags in shared user state. When the response has data, the pay flag is persisted
 * under "key_smartanalysis_ispay" and copied into the VIP flag, and the evaluation flag is set.
 * When the data is null, those updates are skipped but the callback still gets the response.
 * Errors go only to HttpErrorConsumer, and the context must be a BaseActivity.
 */
package com.veldatia.one.app.account.net.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.ColumbusRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.IResponseCallback

class GetAnalysisInfoRequest : BHNetwork<SmartNutritionAnalysis>() {

    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<SmartNutritionAnalysis>?) {
        ColumbusRepository.getSmartAnalysisInfo().subscribe({ analysis ->
            analysis.data?.apply {
                UserRepository.setValue("key_smartanalysis_ispay", isPay())
                UserInfoHelper.isVip = isPay()
                UserInfoHelper.setEvaluate(has_evaluated)
            }
            callback?.response(analysis)
        }, HttpErrorConsumer()).addTo(context as BaseActivity)
    }
}
