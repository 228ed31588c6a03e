/*
 * Fetches the shop home data once per loadData call and rebuilds the whole RecyclerView as a
 * vlayout DelegateAdapter. Each home entry becomes one or more sub-adapters in response order,
 * followed by a goods tab header, one section per goods tab and a 40-unit empty footer. While
 * building, beginPos counts flat item positions, which fill two maps: posMap for scrolling to a
 * goods tab when a TabSelectPosEvent arrives, and keyMap for posting the current tab index on
 * LiveDataBus when scrolling stops. initAdapter must create delegateAdapter before loadData adds
 * to it, and the subscription is disposed on reload and in onDestroyView.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.veldatia.boohee_shop.goods.entity.TabSelectPosEvent
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.FollowAdapter
import com.veldatia.one.app.shop.ui.adapter.JustifyAdapter
import com.veldatia.one.app.shop.ui.adapter.NewProductAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCategoryPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCouponCountDownAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCouponPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopEmptyPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopGoodsItemPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopGoodsTabAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopGoodsTopIVAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopGridItemPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopGridItemPageAdapterV1
import com.veldatia.one.app.shop.ui.adapter.ShopGridItemPageAdapterV2
import com.veldatia.one.app.shop.ui.adapter.ShopInterestsAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopMainPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopNewUserAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopPromotionPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopSecondPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopTopPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ThreeBannerAdapter
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

class ShopFragmentV4 : BaseShopFragment() {
    /**
     * Running flat position where the next sub-adapter's first item will land, rebuilt from 0 on
     * every successful load; it grows by the item count given to each adapter, or by one where the
     * adapter is treated as a single item.
     */
    private var beginPos = 0
    /**
     * First flat position after the goods tab header; positions before it but above 0 belong to
     * the home entries.
     */
    private var goodBeginPos = 0
    /**
     * Filled once per goods tab, even for a tab that adds no items; such a tab maps to the next
     * tab's start or the footer.
     */
    private var posMap: MutableMap<Int, Int> = mutableMapOf()  //tab与位置的index
    /**
     * Holds only goods image and goods item positions, so the tab header, the entries above and
     * the footer have no key here.
     */
    private var keyMap: MutableMap<Int, Int> = mutableMapOf()  //位置的index与tab坐标
    private val offset = ViewUtils.dip2px(63f) // 需要滑动到标题栏下方的偏移量
    /**
     * Kept so a reload or view teardown can cancel an in-flight home request before its callback
     * rebuilds the list.
     */
    private var homeDataDisposable: Disposable? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Syncs the goods tab indicator with the scroll position, but only after scrolling
        // settles, so flings do not post a value for every frame.
        this.view!!.findViewById<RecyclerView>(R.id.recycler_view_shop).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible;
                        // that value fails both branches below and nothing is posted.
                        val firstVisibleItemPosition =
                                layoutManager.findFirstCompletelyVisibleItemPosition()
                        // Example: with goodBeginPos 6 and keyMap[7] = 0, resting with position 7
                        // fully visible posts tab 0; a footer position has no key and posts
                        // nothing.
                        if (firstVisibleItemPosition >= goodBeginPos) {
                            keyMap[firstVisibleItemPosition]?.let {
                                LiveDataBus.get().with("shop_goods_tab_pos").value = it
                            }
                        } else if (firstVisibleItemPosition > 0) {
                            // Any position from 1 to goodBeginPos - 1 lies above the goods, so the
                            // indicator is reset to the first tab; position 0 leaves it unchanged.
                            LiveDataBus.get().with("shop_goods_tab_pos").value = 0
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    override fun initAdapter() {
        super.initAdapter()
        //设置最大回收池
        viewPool.setMaxRecycledViews(115, 6)
        // These calls cap how many recycled views of each listed view type the shared pool keeps;
        // view types not listed keep the pool's default cap.
        viewPool.setMaxRecycledViews(116, 2)
        viewPool.setMaxRecycledViews(117, 2)
        viewPool.setMaxRecycledViews(118, 2)
        viewPool.setMaxRecycledViews(119, 2)
        viewPool.setMaxRecycledViews(120, 2)
        // The cast throws if the inherited layoutManager is not a VirtualLayoutManager; the
        // adapter must exist before loadData calls clear or addAdapter on it.
        delegateAdapter = DelegateAdapter(layoutManager as VirtualLayoutManager, false)
        // Looks the RecyclerView up again through the fragment view, so this requires
        // onViewCreated to have run.
        view!!.findViewById<RecyclerView?>(R.id.recycler_view_shop)?.adapter = delegateAdapter
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    override fun loadData() {
        // Cancels a previous request so an older response cannot rebuild the list after a newer
        // one.
        homeDataDisposable?.dispose()
        homeDataDisposable = OneRepository.getShopHomeData()
            .subscribe({
                //倒计时时间列表
                val timerList = mutableListOf<Long>()
                // First pass only gathers countdown deadlines as millis parsed in
                // DateFormatUtils.UTC_FORMAT, so all timers start together before any adapter is
                // built.
                if (it?.entries != null) {
                    it.entries?.forEach { entry ->
                        when (entry.type ?: return@forEach) {
                            "coupon" -> {
                                // A coupon deadline counts only when the entry has coupons and a
                                // non-empty open_at.
                                if (!ListUtil.isEmpty(entry.list) && !TextUtils.isEmpty(entry.data.open_at)) {
                                    timerList.add(
                                        TimeUtils.string2Millis(
                                            entry.data.open_at,
                                            DateFormatUtils.UTC_FORMAT
                                        )
                                    )
                                }
                            }
                            "member" -> {
                                // Member goods deadlines are collected only while goods_state is
                                // "sent", one per goods item with a non-empty expire_at.
                                if (!ListUtil.isEmpty(entry.goods) && entry.goods_state == "sent") {
                                    entry.goods?.forEach { goods ->
                                        if (!TextUtils.isEmpty(goods.expire_at)) {
                                            timerList.add(
                                                TimeUtils.string2Millis(
                                                    goods.expire_at,
                                                    DateFormatUtils.UTC_FORMAT
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                            "grid" -> {
                                // Grid deadlines are taken from every item here, including items
                                // the second pass later hides because display is false.
                                if (!ListUtil.isEmpty(entry.list)) {
                                    entry.list?.forEach { grid ->
                                        if (!TextUtils.isEmpty(grid.end_time)) {
                                            timerList.add(
                                                TimeUtils.string2Millis(
                                                    grid.end_time,
                                                    DateFormatUtils.UTC_FORMAT
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Timers are started with the server's current_time, not the device clock, so
                // countdowns follow server time.
                countDownUtils?.initTime(timerList, it?.current_time)//初始化倒计时(开始倒计时)
                //服务器时间与本地时间的差值
                val diffMillis =
                    TimeUtils.string2MillisV2(
                        it?.current_time,
                        DateFormatUtils.UTC_FORMAT
                    ) - System.currentTimeMillis()
                //底部悬浮按钮
                try {
                    // The floating button shows only when both icon and target URL are present;
                    // otherwise it is hidden, so a previous response's button does not remain.
                    if (!TextUtils.isEmpty(it?.page_fixed_icon) && !TextUtils.isEmpty(it?.page_fixed_url)) {
                        ImageLoaderProxy.load(it?.page_fixed_icon, view!!.findViewById<ImageView>(R.id.fab_button_3))
                        pageFixedUrl = it?.page_fixed_url
                        view!!.findViewById<ImageView>(R.id.fab_button_3).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<ImageView>(R.id.fab_button_3).visibility = View.GONE
                    }
                    // Any exception in this block, including a missing or unparsable
                    // background_color, falls back to white; an exception earlier in the block
                    // also skips this parse.
                    view!!.findViewById<ConstraintLayout>(R.id.cl_shop_v3).setBackgroundColor(Color.parseColor(it?.background_color))
                } catch (e: Exception) {
                    view!!.findViewById<ConstraintLayout>(R.id.cl_shop_v3).setBackgroundColor(Color.WHITE)
                }
                //mGoodsLable
                if (it != null && it.goods_lable != null) {
                    // A null label keeps the label from the previous load rather than clearing it.
                    mGoodsLabel = it.goods_lable
                }
                // The adapter list and the position maps are cleared on every response. Entry
                // adapters are rebuilt only when entries is present; goods and the footer are
                // appended below regardless.
                delegateAdapter.clear()
                posMap.clear()
                keyMap.clear()
                beginPos = 0
                // resetLoadingView runs here only when entries exist; a response without entries
                // still gets the goods section and footer but no loading reset.
                if (it != null && it.entries != null) {
                    resetLoadingView()
                    it.entries?.forEach { entry ->
                        when (entry.type ?: return@forEach) {
                            "three_banner" -> {
                                // Adapters created with count 1 take one position each, so
                                // beginPos advances by one.
                                beginPos++
                                delegateAdapter.addAdapter(
                                    ThreeBannerAdapter(
                                        activity!!,
                                        1,
                                        entry
                                    )
                                )
                            }
                            "banner" -> {
                                // A banner or main banner with an empty list adds no adapter and
                                // takes no position.
                                if (!ListUtil.isEmpty(entry.list)) {
                                    beginPos++
                                    delegateAdapter.addAdapter(
                                        ShopSecondPageAdapter(
                                            activity!!,
                                            1,
                                            entry,
                                            101,
                                            diffMillis
                                        )
                                    )
                                }
                            }
                            "coupon" -> {
                                // The coupon adapter is created first but added after the optional
                                // countdown header, so the header sits above the coupons.
                                if (!ListUtil.isEmpty(entry.list)) {
                                    val couponAdapter =
                                        ShopCouponPageAdapter(
                                            activity!!,
                                            entry.list.size,
                                            entry,
                                            countDownUtils?.countDownLiveData,
                                            it.current_time
                                        )
                                    //如果需要显示倒计时，显示倒计时的adapter
                                    if (!TextUtils.isEmpty(entry.data.open_at) || !TextUtils.isEmpty(
                                            entry.title
                                        )
                                    ) {
                                        // The header takes one position only when open_at or title
                                        // is set; the coupons then take one position per coupon.
                                        beginPos++
                                        delegateAdapter.addAdapter(
                                            ShopCouponCountDownAdapter(
                                                activity!!,
                                                1,
                                                entry,
                                                countDownUtils?.countDownLiveData,
                                                it.current_time
                                            )
                                        )
                                    }
                                    // Example: a coupon entry with a title and 3 coupons moves
                                    // beginPos from 1 to 5.
                                    beginPos += entry.list.size
                                    delegateAdapter.addAdapter(couponAdapter)
                                }
                            }
                            "follow" -> {
                                beginPos++
                                delegateAdapter.addAdapter(
                                    FollowAdapter(
                                        activity!!,
                                        1,
                                        entry
                                    )
                                )
                            }
                            "main_banner" -> {
                                if (!ListUtil.isEmpty(entry.list)) {
                                    beginPos++
                                    delegateAdapter.addAdapter(
                                        ShopMainPageAdapter(
                                            activity!!,
                                            1,
                                            entry,
                                            100,
                                            diffMillis
                                        )
                                    )
                                }
                            }
                            "member" -> {
                                beginPos++
                                delegateAdapter.addAdapter(
                                    ShopInterestsAdapter(
                                        activity!!,
                                        1,
                                        entry,
                                        countDownUtils?.countDownLiveData,
                                        it.current_time
                                    )
                                )
                            }
                            "new_product" -> {
                                beginPos++
                                delegateAdapter.addAdapter(
                                    NewProductAdapter(
                                        activity!!,
                                        1,
                                        entry
                                    )
                                )
                            }
                            "newbie" -> {
                                beginPos++
                                mNewUserDetailUrl = entry.data?.to_show_link
                                // Besides the list item, a newbie entry sets the link and icon
                                // used by fab_button_2.
                                ImageLoaderProxy.load(
                                    entry.data?.icon_photo_url,
                                    R.drawable.shop_service,
                                    view!!.findViewById<ImageView>(R.id.fab_button_2)
                                )
                                delegateAdapter.addAdapter(
                                    ShopNewUserAdapter(
                                        activity!!,
                                        1,
                                        entry,
                                        113,
                                        diffMillis
                                    )
                                )
                            }
                            "promotion" -> {
                                beginPos++
                                delegateAdapter.addAdapter(
                                    ShopPromotionPageAdapter(
                                        activity!!,
                                        1,
                                        entry
                                    )
                                )
                            }
                            "top" -> {
                                beginPos++
                                delegateAdapter.addAdapter(
                                    ShopTopPageAdapter(
                                        activity!!,
                                        1,
                                        entry
                                    )
                                )
                            }
                            "grid" -> {
                                // Only items with display true are kept; a list that is empty
                                // after filtering adds nothing.
                                val list = if (entry.list.isNullOrEmpty() || entry.list == null) {
                                    null
                                } else {
                                    entry.list?.filter { it.display }
                                }
                                if (!ListUtil.isEmpty(list)) {
                                    // A null style_version or any value other than 0, 1 or 2 adds
                                    // no adapter and leaves beginPos unchanged.
                                    when (entry.data?.style_version) {
                                        0 -> {
                                            // Style 0 lays items out in a 2-column grid but still
                                            // takes one flat position per item, e.g. 5 visible
                                            // items advance beginPos by 5.
                                            beginPos += list?.size ?: 0
                                            delegateAdapter.addAdapter(
                                                ShopGridItemPageAdapter(
                                                    activity!!,
                                                    GridLayoutHelper(2),
                                                    list?.size ?: 0,
                                                    list,
                                                    countDownUtils?.countDownLiveData,
                                                    it.current_time,
                                                    entry
                                                )
                                            )
                                        }
                                        // Styles 1 and 2 pass the whole list to one adapter that
                                        // takes a single position.
                                        1 -> {
                                            beginPos++
                                            delegateAdapter.addAdapter(
                                                ShopGridItemPageAdapterV1(activity!!, list, entry)
                                            )
                                        }
                                        2 -> {
                                            beginPos++
                                            delegateAdapter.addAdapter(
                                                ShopGridItemPageAdapterV2(activity!!, list, entry)
                                            )
                                        }
                                    }
                                }
                            }
                            "category" -> {
                                // The category adapter gets no count argument and is counted as
                                // one position.
                                if (!ListUtil.isEmpty(entry.list)) {
                                    beginPos++
                                    delegateAdapter.addAdapter(
                                        ShopCategoryPageAdapter(
                                            activity!!,
                                            entry
                                        )
                                    )
                                }
                            }
                            "justify_banner" -> {
                                beginPos++
                                delegateAdapter.addAdapter(
                                    JustifyAdapter(activity!!, 1, entry)
                                )
                            }
                            else -> {
                            }
                        }
                    }
                }
                //goods
                if (it != null && it.goods != null) {
                    // The tab header is added whenever goods is non-null, even if empty, and takes
                    // one position before goodBeginPos is fixed.
                    beginPos++
                    delegateAdapter.addAdapter(
                        ShopGoodsTabAdapter(activity!!, it.goods!!, 0)
                    )
                }
                // Example: a banner (1) plus the coupon entry above (4) and the tab header (1)
                // give goodBeginPos 6.
                goodBeginPos = beginPos
                if (!ListUtil.isEmpty(it?.goods)) {
                    val size = it!!.goods!!.size
                    for (pos in 0 until size) {
                        // Each tab maps to the first position of its section, which is the image
                        // if present, else the first goods item.
                        posMap[pos] = beginPos
                        val resp = it.goods!![pos]
                        // A tab with a background image gets a one-position image row, also mapped
                        // in keyMap so resting on it selects this tab.
                        if (!TextUtils.isEmpty(resp.background_image)) {
                            delegateAdapter.addAdapter(
                                ShopGoodsTopIVAdapter(activity!!, resp)
                            )
                            keyMap[beginPos] = pos
                            beginPos++
                        }
                        // Each goods item also takes one flat position even though the grid shows
                        // two per row.
                        if (!ListUtil.isEmpty(resp.list)) {
                            delegateAdapter.addAdapter(
                                ShopGoodsItemPageAdapter(
                                    activity!!,
                                    GridLayoutHelper(
                                        2,
                                        resp.list.size
                                    ),
                                    resp.list.size,
                                    resp
                                )
                            )
                            // Example: with beginPos 7 and 4 items, positions 7 to 10 map to this
                            // tab and beginPos becomes 11.
                            val headPos = beginPos
                            for (index in 0 until resp.list.size) {
                                keyMap[headPos + index] = pos
                            }
                            beginPos += resp.list.size
                        }
                    }
                }
                // The footer is added on every load but has no keyMap entry, so resting on it
                // posts no tab.
                delegateAdapter.addAdapter(
                    ShopEmptyPageAdapter(
                        activity!!,
                        40
                    )
                )
                // The whole list is refreshed because the sub-adapters were replaced rather than
                // changed item by item.
                delegateAdapter.notifyDataSetChanged()
            }, object : HttpErrorConsumer() {
                // On failure the current adapters and maps stay as they were, since they are
                // cleared only in the success path.
                override fun accept(e: Throwable) {
                    super.accept(e)
                    // Runs after the base error handling so the loading view is reset on failure
                    // as well as on success.
                    resetLoadingView()
                }
            })
    }

    /**
     * Scrolls so the selected tab's section starts offset pixels from the top; an unknown or null
     * tab index does nothing.
     */
    fun onEventMainThread(event: TabSelectPosEvent?) {
        event?.pos?.let { pos ->
            posMap[pos]?.let { layoutManager.scrollToPositionWithOffset(it, offset) }
        }
    }

    override fun onDestroyView() {
        // Disposed before super so a late response cannot touch the view or adapter after the view
        // is destroyed.
        homeDataDisposable?.dispose()
        homeDataDisposable = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Exposes the factory to Java callers as a static method.
         */
        @JvmStatic
        fun newInstance(): ShopFragmentV4 {
            return ShopFragmentV4()
        }
    }
}
