/*
 * Loads recommended articles for the current home role, twenty per page. It keeps its own page
 * counter, so repeated calls page forward, and reports each result or failure to the listener.
 */
package com.veldatia.one.app.home.net.request

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.home.net.callback.IRecommendArticlesListener
import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper

class GetRecommendArticlesReq(activity: BaseActivity) : BaseHelper(activity) {
    /**
     * Next page to request. It starts at 1 and grows only after a success, so a failed call asks
     * for the same page again.
     */
    var page = 1

    fun getRecommendArticles(listener: IRecommendArticlesListener?) {
        // Role types other than baby, parent and user fall back to health, which is also what user
        // maps to.
        var role1 = "health"
        when (FacadeHomeCurrentRoleHelper.getCurrentRole().type) {
            "baby" -> {
                role1 = "baby"

            }
            "parent" -> {
                role1 = "parent"

            }
            "user" -> {
                role1 = "health"
            }
        }
        // If the repository returns null, nothing is subscribed and the listener hears nothing.
        BingoRepository.recommendArticles(role1, page, 20)?.subscribe({
            page += 1
            listener?.getRecommendArticles(it)
        }, object : HttpErrorConsumer() {
            override fun accept(throwable: Throwable) {
                // The base consumer handles the error first, then the listener is told.
                super.accept(throwable)
                listener?.getRecommendArticlesError()
            }
        })?.addTo(mActivity as BaseActivity)
    }
}
