/*
 * Loads recommended articles twenty at a time from BingoRepository and reports each result or
 * failure to an IRecommendArticlesListener; page keeps state across calls, so repeated calls walk
 * forward through the pages.
 */
package com.veldatia.one.app.home.requeest

import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.home.model.RecommendArticles
import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo

class GetRecommendArticlesReq(activity: BaseActivity) : BaseHelper(activity) {
    /**
     * Next page to request, starting at 1; it advances only after a successful load, so a failed
     * call asks for the same page again.
     */
    var page = 1

    fun getRecommendArticles(listener: IRecommendArticlesListener?) {
        BingoRepository.recommendArticles(
            page,
            20
        )?.subscribe({ articles: RecommendArticles? ->
            page++
            listener?.getRecommendArticles(articles)
        }, object : HttpErrorConsumer() {
            override fun accept(e: Throwable) {
                super.accept(e)
                listener?.getRecommendArticlesError()
            }
        })?.let {
            it.addTo(mActivity as BaseActivity)
        }
    }
}
