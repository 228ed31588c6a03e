/*
 * Shows one shop category's goods in a two-column grid, with an optional banner above it.
 * newInstance stores the category id in the arguments, and initView reads it back and wires the
 * adapter to the shared mItems list. The first page is fetched only when the fragment first
 * becomes visible. Each successful response advances mPage, updates mTotalPage, redraws the banner
 * and appends goods. onRefresh resets that paging state and loads again from page 1.
 */
package com.veldatia.one.ui.fragment

import com.veldatia.core.app.LazyInitFragment
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.datalayer.utils.HttpSingleObserver
import com.belnofen.common_library.model.shop.Good
import com.belnofen.common_library.model.shop.ShopCategory
import com.veldatia.one.shop.ShopHomeGoodsListItemDecoration
import com.veldatia.one.ui.adapter.ViewBinder.ShopHomeCategoryViewBinder
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopFragmentCategoryGoodsV2 : LazyInitFragment() {
    private var mId: Long = 0

    private lateinit var mAdapter: MultiTypeAdapter
    /**
     * The adapter wraps this same list, so goods are added or cleared here in place and then the
     * adapter is notified.
     */
    private var mItems: Items
    private var mPage: Int = 0
    /**
     * Starts at Integer.MAX_VALUE so the check in loadData lets the first request through before
     * any real page count is known.
     */
    private var mTotalPage: Int = 0
    /**
     * Public so other code can set it; this class only ever resets it to false.
     */
    var isLoadingMore: Boolean = false

    lateinit var mIvBanner: ImageView

    init {
        mItems = Items()
        mPage = 1
        mTotalPage = Integer.MAX_VALUE
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.fragment_shop_category_goods, container, false)

        initView(view!!)

        return view
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        loadData()
    }

    fun initView(view: View) {
        mIvBanner = view.findViewById(R.id.iv_banner)
        // Falls back to id 0 when the arguments hold no id.
        mId = arguments.getLong(ID, 0L)
        mAdapter = MultiTypeAdapter(mItems)
        mAdapter.register(Good::class.java, ShopHomeCategoryViewBinder())

        val rv = view.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = GridLayoutManager(activity, 2)
        rv.adapter = mAdapter
        rv.addItemDecoration(ShopHomeGoodsListItemDecoration())
        rv.isNestedScrollingEnabled = false
        rv.isFocusable = false
    }

    fun loadData() {
        // Stops paging once past the last page. For example, with total_pages 3, the third
        // response leaves mPage at 4 and later calls do nothing.
        if (mPage <= mTotalPage) {
            // bindToLifecycle ties the subscription to the fragment's lifecycle.
            OneRepository.getShopCategory(mId, mPage).compose(bindToLifecycle())
                    .subscribe(HttpSingleObserver<ShopCategory>({ shopCategory ->
                        isLoadingMore = false

                        mPage++
                        mTotalPage = shopCategory.total_pages

                        if (shopCategory.banner_showcases != null && shopCategory.banner_showcases.size != 0) {
                            mIvBanner.visibility = View.VISIBLE
                            // For example, a 750x300 photo on a 1080 px wide screen gives a height
                            // of 1080 * 0.4 = 432 px.
                            val lp = mIvBanner.layoutParams
                            val screenWidth = ViewUtils.getScreenWidth(activity)
                            // keep the banner's aspect ratio at full screen width
                            lp.height = (screenWidth.toFloat() * (shopCategory.banner_showcases[0].default_photo_height.toFloat() / shopCategory.banner_showcases[0].default_photo_width)).toInt()
                            mIvBanner.layoutParams = lp
                            mIvBanner.load(shopCategory.banner_showcases[0].default_photo_url)
                            // Tapping the banner hands the first showcase to
                            // ShopUtils.handleExhibit.
                            mIvBanner.setOnAvoidMultipleClickListener { ShopUtils.handleExhibit(activity, shopCategory.banner_showcases[0]) }
                        } else {
                            mIvBanner.visibility = View.GONE
                        }

                        mItems.addAll(shopCategory.goods)
                        // Equal sizes mean the list was empty before this page, as on a first load
                        // or after a refresh, so the whole grid is redrawn. Otherwise only the new
                        // range is inserted: with 20 goods shown and 10 arriving, the insert
                        // starts at position 20 with count 10.
                        if (mItems.size == shopCategory.goods.size) {
                            mAdapter.notifyDataSetChanged()
                        } else {
                            mAdapter.notifyItemRangeInserted(mItems.size - shopCategory.goods.size, shopCategory.goods.size)
                        }

                    }, onError = { isLoadingMore = false }))
        }
    }

    fun onRefresh() {
        isLoadingMore = false
        mPage = 1
        mItems.clear()
        // Notifying here empties the grid right away, before the new first page arrives.
        mAdapter.notifyDataSetChanged()
        mTotalPage = Integer.MAX_VALUE

        loadData()
    }

    companion object {
        /**
         * Argument key used by both newInstance and initView.
         */
        var ID = "id"
            private set

        @JvmStatic
        fun newInstance(id: Long): ShopFragmentCategoryGoodsV2 {
            val f = ShopFragmentCategoryGoodsV2()
            val bundle = Bundle()
            bundle.putLong(ID, id)
            f.arguments = bundle
            return f
        }
    }
}
