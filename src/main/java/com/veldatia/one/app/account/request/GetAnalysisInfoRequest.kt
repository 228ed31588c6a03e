/*
 * Requests the smart nutrition analysis and caches whether the user has paid and has evaluated
 * before handing on the response. The subscription is tied to the calling activity through addTo.
 * The context therefore must be a BaseActivity or the cast throws. Errors go to HttpErrorConsumer
 * and never reach the callback.
 */
package com.veldatia.one.app.account.request

import android.annotation.SuppressLint
import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.account.helper.UserInfoHelper
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.ColumbusRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.functions.Consumer

class GetAnalysisInfoRequest : BHNetwork<SmartNutritionAnalysis>() {
    @SuppressLint("CheckResult")
    override fun request(context: Context?, callback: IResponseCallback<SmartNutritionAnalysis>?) {
        ColumbusRepository.getSmartAnalysisInfo()
                .subscribe(Consumer {
                    // The cached flags are written only when data is present. The callback still
                    // receives the whole response when data is null.
                    it.data?.let { result ->
                        UserRepository.setValue("key_smartanalysis_ispay", result.isPay)
                        UserInfoHelper.setVip(result.isPay)
                        UserInfoHelper.setEvaluate(result.has_evaluated)
                    }

                    callback?.response(it)
                }, HttpErrorConsumer())
                .addTo(context as BaseActivity)
    }
}
