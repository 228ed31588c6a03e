/*
 * Drives a paged recommended-articles list inside a SmartRefreshLayout, with pull-to-refresh off
 * and auto load-more on. isLoading works as a gate: starting a request clears it, and the
 * listener's error or response callback sets it back to true. Load-more events that arrive while
 * the gate is closed are just finished. refreshView resets the request to page 1, clears the view
 * and fetches. Load-more fetches page 1 and has the callbacks finish the load-more animation.
 * Visitors and users that are not initialised get the list hidden and load-more turned off.
 */
package com.veldatia.one.app.home.helper

import android.app.Activity
import android.content.Context
import android.view.View
import com.veldatia.one.app.home.entity.RecommendArticles
import com.veldatia.one.app.home.net.callback.IRecommendArticlesListener
import com.veldatia.one.app.home.net.request.GetRecommendArticlesReq
import com.veldatia.one.home.lego.homelego.HomeRecommendView
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class RecommendArticlesHelper(var context: Context?, activity: Activity?, var smartRefreshLayout: SmartRefreshLayout?, private var home_recommend: HomeRecommendView?) : BaseHelper(activity) {

    var isLoading = true
    private var getRecommendArticlesReq: GetRecommendArticlesReq? = null

    init {

        initHotList()
        // The cast requires activity to be a BaseActivity; a null or other activity makes
        // construction throw.
        getRecommendArticlesReq = GetRecommendArticlesReq(activity as BaseActivity)
        smartRefreshLayout?.setOnLoadMoreListener(OnLoadMoreListener {
            if (isLoading) {
                isLoading = false
                // Load-more always requests page 1; passing true makes the callbacks call
                // finishLoadMore.
                getRecommendArticles(true, 1)
            } else {
                smartRefreshLayout?.finishLoadMore()
            }
        })
    }

    /**
     * For a user role, maskState 0 enables load-more and any other value, such as 1, disables it;
     * other roles always get it disabled.
     */
    fun checkMask(maskState: Int) {
        val checkRoleIsUser = FacadeHomeCurrentRoleHelper.checkRoleIsUser()
        if (checkRoleIsUser) {
            smartRefreshLayout?.setEnableLoadMore(maskState == 0)
        } else {
            smartRefreshLayout?.setEnableLoadMore(false)
        }
    }

    /**
     * Closes the gate, so refreshView and load-more do nothing until a response or error callback
     * sets isLoading back to true.
     */
    fun noLoading() {
        isLoading = false
        smartRefreshLayout?.setEnableLoadMore(false)
    }

    private fun initHotList() {
        smartRefreshLayout?.setEnableRefresh(false)
        smartRefreshLayout?.setEnableAutoLoadMore(true)
    }

    fun refreshView(isRefresh: Boolean) {
        if (home_recommend != null) {
            // Both flags are needed: refreshView(false), or a call while a request is pending,
            // does nothing.
            if (isLoading && isRefresh) {
                isLoading = false

                smartRefreshLayout?.setEnableLoadMore(false)
                getRecommendArticlesReq?.page = 1
                home_recommend?.clear()
                getRecommendArticlesReq?.page?.let {
                    getRecommendArticles(false, it)
                }
            }
        }
    }

    private fun getRecommendArticles(showLoadMore: Boolean, page: Int) {
        if (checkVisitor() || !checkUserInit()) {
            // Returns without setting isLoading back to true, so the gate stays closed after this
            // path.
            smartRefreshLayout?.setEnableLoadMore(false)
            home_recommend?.visibility = View.GONE
            return
        }
        home_recommend?.setTheme()
        getRecommendArticlesReq?.getRecommendArticles(object : IRecommendArticlesListener {

            override fun getRecommendArticlesError() {
                if (showLoadMore) {
                    smartRefreshLayout?.finishLoadMore()
                }
                isLoading = true
            }

            override fun getRecommendArticles(data: RecommendArticles?) {
                // An unsuccessful response reopens the gate and finishes load-more, then
                // returns.
                if (data != null && !data.success) {
                    if (showLoadMore) {
                        smartRefreshLayout?.finishLoadMore()
                    }
                    isLoading = true
                    return
                }
                // A null body or null list skips this block but still finishes load-more and
                // reopens the gate below.
                data?.data?.let {
                    if (ListUtil.isEmpty(it)) {
                        smartRefreshLayout?.setEnableLoadMore(false)
                    } else {
                        smartRefreshLayout?.setEnableLoadMore(false)
                    }
                    // The view is refilled only when the request's page reads 2 at this point. An
                    // empty list hides it; otherwise it is cleared and filled through addData with
                    // this call's page argument, such as 1.
                    if (getRecommendArticlesReq?.page == 2) {
                        home_recommend?.let { view ->
                            view.visibility = if (ListUtil.isEmpty(it)) {
                                View.GONE
                            } else {
                                home_recommend?.clear()
                                home_recommend?.addData(it, page)
                                View.VISIBLE
                            }
                        }
                    }
                }

                if (showLoadMore) {
                    smartRefreshLayout?.finishLoadMore()
                }
                isLoading = true
            }
        })
    }

    fun hideRecommendList() {
        home_recommend?.visibility = View.GONE
    }

    fun showRecommendList() {
        home_recommend?.visibility = View.VISIBLE
    }
}
