/*
 * Fetches sample food from BingoRepository while a loading indicator shows. It passes the result,
 * or a failure, to an optional ISampleFoodListener and ties the subscription to the activity.
 */
package com.veldatia.one.app.home.requeest

import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.utils.extensionfunc.addTo

import io.reactivex.functions.Consumer

class GetSampleFoodReq(activity: BaseActivity) : BaseHelper(activity) {

    fun sampleFood(listener: ISampleFoodListener?) {
        // Loading is dismissed in both the success branch and the error branch.
        showLoading()
        BingoRepository.sampleFood()
                ?.subscribe(Consumer { sampleFood ->
                    listener?.getRecommendArticles(sampleFood)
                    dismissLoading()
                }, object : HttpErrorConsumer() {
                    override fun accept(throwable: Throwable) {
                        // The base consumer handles the error first, and only then is the listener
                        // told.
                        super.accept(throwable)
                        listener?.getRecommendArticlesError()
                        dismissLoading()
                    }
                })
                ?.addTo(mActivity as BaseActivity)
    }
}
