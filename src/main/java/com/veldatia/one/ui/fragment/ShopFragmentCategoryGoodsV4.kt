/*
 * Shows one shop category's goods as a vertical list of product groups, with a horizontal tag
 * strip above it that follows the list. The first time the fragment is visible, onRefresh calls
 * loadData, which fetches the category by mId. The response sets the grid type and decides the
 * mode. Without tags, only the group named "all" is shown. With tags, every other group is shown,
 * and a product position is used directly as a tag index. A tag tap scrolls the products, and
 * clickTag makes the next scroll callback skip its sync. The host must be a
 * ShopHomeCategoryActivity, since the code casts to it.
 */
package com.veldatia.one.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldatia.boohee_shop.common.api.ShopRepository
import com.veldatia.boohee_shop.shop_cart.entity.ShopCategoryDetailList
import com.veldatia.boohee_shop.shop_cart.entity.ShopCategoryDetailResp
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.ShopHomeCategoryActivity
import com.veldatia.one.app.shop.ui.viewbinder.ProductTagViewBinder
import com.veldatia.one.ui.adapter.ShopHomeCategoryGroupViewBinder
import com.belnofen.common_library.base.LazyInitFragment2
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ListUtil

import io.reactivex.functions.Consumer

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopFragmentCategoryGoodsV4 : LazyInitFragment2() {
    private var mItems = Items()

    /**
     * After a successful load, this only re-reads the grid type and redraws. Before that, it
     * empties the list and fetches again. It runs from initView and on each visibility change to
     * visible.
     */
    fun onRefresh() {
        if (loadData) {
            menuStatus()
            mAdapter.notifyDataSetChanged()
        } else {
            mItems.clear()
            mAdapter.notifyDataSetChanged()
            loadData()
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            onRefresh()
        }
    }

    /**
     * Set true only in the success callback, so after a failed request the next visible event
     * fetches again.
     */
    private var loadData: Boolean = false
    /**
     * True only when the response had tags; the scroll listener needs it before it moves the tag
     * strip.
     */
    private var checkScroll: Boolean = false
    /**
     * Recomputed each time scrolling stops. While true, onScrolled skips syncing so the last tag
     * chosen at the bottom stays selected.
     */
    private var last: Boolean = false
    private lateinit var mAdapter: MultiTypeAdapter
    private var menuIv: ImageView? = null
    private var shopHomeCategoryGroupViewBinder = ShopHomeCategoryGroupViewBinder()
    private var productListView: RecyclerView? = null
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Syncing happens only when the scroll did not come from a tag tap, tags exist and the
            // list is not at the bottom. Otherwise the else branch takes up the one-shot clickTag.
            if (!clickTag && checkScroll && !last) {
                val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
                val findFirstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
                scrollToPositionTag(findFirstVisibleItemPosition)
            } else {
                clickTag = false
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // At the bottom the last tag is selected, because a short final group may never
                // become the first visible item. Example: with 5 groups stopped at the bottom, tag
                // 4 is selected even if group 2 is on top.
                RecyclerView.SCROLL_STATE_IDLE -> run {
                    productListView?.let {
                        //处于底部
                        last = if (!it.canScrollVertically(1)) {
                            scrollToPositionTag(it.adapter.itemCount - 1)
                            true
                        } else {
                            val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
                            val findFirstVisibleItemPosition =
                                layoutManager.findFirstVisibleItemPosition()
                            scrollToPositionTag(findFirstVisibleItemPosition)
                            false
                        }
                    }
                }
            }
        }
    }
    /**
     * Set by a tag tap and cleared by the next onScrolled, which then does not move the strip.
     */
    private var clickTag = false
    private var tagListView: RecyclerView? = null
    private var mTagItems = Items()
    private var mId = 0L
    /**
     * The tapped tag's index is the target product row. The offset of 0 puts it at the top, so
     * tapping tag 2 makes group 2 the first visible row.
     */
    private val tagViewBinder = ProductTagViewBinder { position ->
        clickTag = true
        tagAdapter.notifyDataSetChanged()
        productListView?.scrollToPosition(position)
        val layoutManager = productListView?.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, 0)
    }
    private lateinit var tagAdapter: MultiTypeAdapter

    /**
     * Puts the tag at the strip's left edge. The adapter is redrawn only when setSelectIndex
     * returns true.
     */
    private fun scrollToPositionTag(position: Int) {
        tagListView?.scrollToPosition(position)
        val layoutManager = tagListView?.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, 0)
        if (tagViewBinder.setSelectIndex(position)) {
            tagAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater?.inflate(R.layout.fragment_shop_category_goods_v1, container, false)!!
        initView(view)
        return view
    }

    fun initView(view: View) {
        // Reads the id stored by newInstance; 0 if the argument is missing.
        mId = arguments.getLong(ID, 0)
        menuIv = view.findViewById(R.id.iv_menu)
        // The activity holds the grid type. menuStatus reads it back after the change, and the
        // redraw lets the group binder apply it.
        menuIv?.setOnAvoidMultipleClickListener {
            (activity as ShopHomeCategoryActivity).changeGridType()
            menuStatus()
            mAdapter.notifyDataSetChanged()
        }
        initTagListView(view)
        initProductListView(view)
        onRefresh()
    }


    /**
     * A grid type of 1 shows the grid icon and any other value shows the single-column icon. The
     * same value is copied into the group binder before each redraw.
     */
    private fun menuStatus() {
        val gridType = (activity as ShopHomeCategoryActivity).getGridType()
        shopHomeCategoryGroupViewBinder.gridType = gridType
        if (gridType == 1) {
            menuIv?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.shop_icon_grid_list
                )
            )
        } else {
            menuIv?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.shop_icon_single_list
                )
            )
        }
    }

    private fun initTagListView(view: View) {
        tagAdapter = MultiTypeAdapter(mTagItems)
        tagAdapter.register(String::class.java, tagViewBinder)
        tagListView = view.findViewById(R.id.rv_tag)
        tagListView?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = tagAdapter
            it.isNestedScrollingEnabled = false
            it.isFocusable = false
        }
    }

    private fun initProductListView(view: View) {
        mAdapter = MultiTypeAdapter(mItems)
        mAdapter.register(ShopCategoryDetailList::class.java, shopHomeCategoryGroupViewBinder)
        productListView = view.findViewById(R.id.rv_product)
        productListView?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = mAdapter
            it.isNestedScrollingEnabled = false
            it.isFocusable = false
            it.addOnScrollListener(onScrollListener)
        }
    }

    fun loadData() {
        if (activity is ShopHomeCategoryActivity) {
            showLoading()
            // The subscription is added to the activity through addTo. A failure only hides the
            // loading view and passes the error to HttpErrorConsumer.
            ShopRepository.getShopCategoryDetail(mId)
                .subscribe(Consumer<ShopCategoryDetailResp> { res ->
                    loadData = true
                    val shopeCategoryType = UserRepositoryV2.getShopeCategoryType()
                    // -1 means no saved preference, so the server's display_gride_type is used. A
                    // saved value such as 1 overrides the server.
                    if (shopeCategoryType == -1) {
                        (activity as ShopHomeCategoryActivity).setGridType(res.display_gride_type)
                    } else {
                        (activity as ShopHomeCategoryActivity).setGridType(shopeCategoryType)
                    }
                    menuStatus()
                    res.list?.let { list ->
                        when (ListUtil.isEmpty(res.tags)) {
                            true -> {
                                checkScroll = false
                                initAllListView(list)
                            }
                            false -> {
                                checkScroll = true
                                initCategoryListView(list)
                            }
                        }
                    }

                    // Tags are cleared in both branches, so tags from an earlier load never stay
                    // behind.
                    when (ListUtil.isEmpty(res.tags)) {
                        true -> {
                            mTagItems.clear()
                            tagAdapter.notifyDataSetChanged()
                        }
                        false -> {
                            mTagItems.clear()
                            res.tags?.let { mTagItems.addAll(it) }
                            tagAdapter.notifyDataSetChanged()
                        }
                    }
                    dismissLoading()
                }, Consumer<Throwable> { e ->
                    dismissLoading()
                    HttpErrorConsumer().accept(e)
                })
                .addTo(activity as ShopHomeCategoryActivity)
        }
    }

    private fun initCategoryListView(list: List<ShopCategoryDetailList>) {
        mItems.clear()
        list.forEach {
            // Groups named "all" are dropped, so the remaining groups line up with the tags by
            // position.
            if (it.name != "all") {
                mItems.add(it)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun initAllListView(list: List<ShopCategoryDetailList>) {
        mItems.clear()
        var shopCategoryDetailAll: ShopCategoryDetailList? = null
        list.forEach {
            // If several groups are named "all", the last one wins. If there are none, the list
            // stays empty.
            if (it.name == "all") {
                shopCategoryDetailAll = it
            }
        }
        shopCategoryDetailAll?.let { mItems.add(it) }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is a field that outlives the view, so it is detached here.
        // initProductListView attaches it again when a new view is created.
        productListView?.removeOnScrollListener(onScrollListener)
    }

    companion object {
        const val ID: String = "id"

        @JvmStatic
        fun newInstance(id: Long) = ShopFragmentCategoryGoodsV4().apply {
            arguments = Bundle().apply {
                putLong(ID, id)
            }
        }
    }
}
