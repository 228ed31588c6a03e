/*
 * Fetches shop home data and per-category recommendation pages through OneRepository, bound to the
 * lifecycle, and reports every outcome to a ShopHelperListener. loadData fills the header and the
 * recommendation list, then builds a category grid capped at nine entries plus a trailing 更多
 * entry. loadPopularRecommendData loads one page for a category id. Every callback goes through a
 * nullable listener, which onDestroyView clears, so any response that arrives later calls nothing.
 */
package com.veldatia.one.ui.helper.shop

import android.app.Activity
import android.content.Context
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.ui.helper.BaseFragmentHelper
import com.belnofen.common_library.model.shop.Category
import com.belnofen.common_library.model.shop.ShopCategory
import com.belnofen.common_library.model.shop.ShopHome
import com.belnofen.common_library.utils.ListUtil

class ShopHelperV2(activity: Activity, mCtx: Context, private var mShopHelperListener: ShopHelperListener?) : BaseFragmentHelper(activity, mCtx) {

    override fun onDestroyView() {
        // The listener is cleared before super.onDestroyView, so the ?. calls in pending
        // subscriptions become no-ops.
        mShopHelperListener = null
        super.onDestroyView()
    }

    interface ShopHelperListener {
        fun refreshingView(show: Boolean)
        fun initHeader(shopHome: ShopHome)
        fun initPopularRecommendRv(shopHome: ShopHome)
        fun initCategoriseData(categories: MutableList<Category>, realCategorise: List<Category>)
        fun loadDataError()
        fun loadPopularRecommendDataSuccess(shopCategory: ShopCategory)
        fun loadPopularRecommendDataError()
    }

    fun loadData() {
        OneRepository.getShopHome()
                .compose(bindToLifecycle())
                .subscribe(HttpSingleObserver(onSuccess = { data ->
                    mShopHelperListener?.refreshingView(false)
                    mShopHelperListener?.initHeader(data)
                    mShopHelperListener?.initPopularRecommendRv(data)
                    if (!ListUtil.isEmpty(data.categories)) {
                        val showCategorise = mutableListOf<Category>()
                        // With 12 categories, the first 9 are shown and then 更多 with the icon of
                        // the 10th. With 5 categories, all 5 are shown plus 更多 with no icon.
                        // Either way, initCategoriseData also receives the full data.categories.
                        if (data.categories.size > 9) {
                            showCategorise.addAll(data.categories.subList(0, 9))
                            showCategorise.add(Category("更多", data.categories[9].icon_url))
                        } else {
                            showCategorise.addAll(data.categories)
                            showCategorise.add(Category("更多"))
                        }
                        mShopHelperListener?.initCategoriseData(showCategorise, data.categories)
                    } else {
                        // When ListUtil.isEmpty reports no categories, the display list is empty
                        // and data.categories is passed as it came.
                        mShopHelperListener?.initCategoriseData(mutableListOf(), data.categories)
                    }
                }, onError = {
                    mShopHelperListener?.refreshingView(false)
                    mShopHelperListener?.loadDataError()

                }))
    }

    /**
     * 流行推荐数据加载
     */
    fun loadPopularRecommendData(id: Long, page: Int) {
        // Success and error each go straight to the listener, and the caller chooses which page to
        // request.
        OneRepository.getShopCategory(id, page)
                .compose(bindToLifecycle())
                .subscribe(HttpSingleObserver({ data ->
                    mShopHelperListener?.loadPopularRecommendDataSuccess(data)
                }, onError = {
                    mShopHelperListener?.loadPopularRecommendDataError()
                }))
    }

}
