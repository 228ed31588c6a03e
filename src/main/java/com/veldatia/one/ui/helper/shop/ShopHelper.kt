/*
 * Loads the shop home screen and pages of a category's recommended goods through OneRepository,
 * and hands each result to a ShopHelperListener. Each request is bound to the helper's lifecycle.
 * On success, loadData calls the listener in a fixed order: it stops the refresh indicator, then
 * builds the header, then the recommendation list, then the category grid. The listener is the
 * only mutable state, and every callback reaches it through a safe call.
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
import java.util.ArrayList

/**
 * 商城home
 */
class ShopHelper(activity: Activity, mCtx: Context,
                 private var mShopHelperListener: ShopHelperListener?) : BaseFragmentHelper(activity, mCtx) {

    /**
     * A failed load hides the refresh indicator and is reported to the listener.
     */
    fun loadData() {
        OneRepository
                .getShopHome()
                .compose(bindToLifecycle())
                .subscribe(HttpSingleObserver<ShopHome>(
                        { shopHome ->
                            mShopHelperListener?.refreshingView(false)
                            // The header and recommendation list get the whole ShopHome, while the
                            // category grid gets the trimmed list built below.
                            mShopHelperListener?.initHeader(shopHome)
                            mShopHelperListener?.initPopularRecommendRv(shopHome)
                            if (!ListUtil.isEmpty(shopHome.categories)) {
                                val categories = ArrayList<Category>()
                                // The grid is capped at ten cells. For 12 categories, the first 9
                                // are kept and a "更多" cell borrows the icon of the 10th. For
                                // exactly 9 or fewer, all are kept and "更多" has no icon, so 9
                                // categories also give 10 cells.
                                if (shopHome.categories.size > 9) {
                                    categories.addAll(shopHome.categories.subList(0, 9))
                                    categories.add(Category("更多", shopHome.categories[9].icon_url))
                                } else {
                                    categories.addAll(shopHome.categories)
                                    categories.add(Category("更多"))
                                }
                                // The second argument is the full, untrimmed list, so the listener
                                // can still reach categories hidden behind "更多".
                                mShopHelperListener?.initCategoriseData(categories,
                                        shopHome.categories)
                            } else {
                                // With no categories the grid receives an empty list and no "更多"
                                // cell, while the original value is still passed through.
                                mShopHelperListener?.initCategoriseData(ArrayList(), shopHome.categories)
                            }
                        },
                        onError = {
                            mShopHelperListener?.refreshingView(false)
                            mShopHelperListener?.loadDataError()
                        }
                )
                )
    }

    /**
     * As with loadData, a failure here is reported to the listener.
     */
    fun loadPopularRecommendData(id: Long, page: Int) {
        // The page result goes straight to the listener. Unlike loadData, this method does not
        // touch the refresh indicator.
        OneRepository
                .getShopCategory(id, page)
                .compose(bindToLifecycle())
                .subscribe(HttpSingleObserver<ShopCategory>(
                        { shopCategory ->
                            mShopHelperListener?.loadPopularRecommendDataSuccess(shopCategory)
                        },
                        onError = { mShopHelperListener?.loadPopularRecommendDataError() }
                )
                )
    }

    override fun onDestroyView() {
        // With the listener cleared, responses that arrive after the view is gone fall through the
        // safe calls and do nothing.
        mShopHelperListener = null
        super.onDestroyView()
    }

    interface ShopHelperListener {

        /**
         * 显示 or 隐藏 refreshLayout
         */
        fun refreshingView(show: Boolean)

        /**
         * 处理 head 数据
         *
         * @param shopHome
         */
        fun initHeader(shopHome: ShopHome)

        /**
         * 初始化 精品推荐
         *
         * @param shopHome
         */
        fun initPopularRecommendRv(shopHome: ShopHome)

        /**
         * 初始化 品牌分类
         *
         * @param categories 只显示 9个，拼上一个更多
         * @param realCategorise
         */
        fun initCategoriseData(categories: MutableList<Category>, realCategorise: MutableList<Category>)

        fun loadDataError()

        /**
         * 加载精品推荐成功
         *
         * @param shopCategory
         */
        fun loadPopularRecommendDataSuccess(shopCategory: ShopCategory)

        /**
         * 加载精品推荐失败回调
         */
        fun loadPopularRecommendDataError()
    }
}
