/*
 * Fetches the shop home data through OneRepository and rebuilds a vlayout DelegateAdapter from it:
 * one sub-adapter per recognized entry type, then goods sections, then a bottom spacer.
 * initAdapter must run first, because it creates the DelegateAdapter and attaches it to the
 * RecyclerView; loadData then clears and refills that adapter on each successful response. Before
 * any section is built, timestamps from coupon, member and grid entries are handed to
 * countDownUtils, whose countDownLiveData and the server current_time are shared by several
 * adapters. The pending subscription lives in homeDataDisposable, so a new load or onDestroyView
 * cancels it.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.veldatia.one.app.shop.entity.HomeShopResp
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.FollowAdapter
import com.veldatia.one.app.shop.ui.adapter.JustifyAdapter
import com.veldatia.one.app.shop.ui.adapter.NewProductAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCategoryPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCommonTitleAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCouponCountDownAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCouponPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopEmptyPageAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopGoodsItemPageAdapter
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
import com.belnofen.common_library.utils.ListUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList

class ShopFragmentV3 : BaseShopFragment() {

    /**
     * Disposed at the start of loadData and in onDestroyView, so at most one response handler is
     * pending at a time.
     */
    private var homeDataDisposable: Disposable? = null

    override fun initAdapter() {
        super.initAdapter()
        // Caps the shared pool at two recycled views for each of the view types 117 to 120, on top
        // of whatever the base initAdapter configured.
        viewPool.setMaxRecycledViews(117, 2)
        viewPool.setMaxRecycledViews(118, 2)
        viewPool.setMaxRecycledViews(119, 2)
        viewPool.setMaxRecycledViews(120, 2)
        // The false flag tells vlayout not to share view types between sub-adapters, so each added
        // adapter gets its own type index and they do not reuse each other's holders.
        delegateAdapter = DelegateAdapter(layoutManager as VirtualLayoutManager?, false)
        // view!! throws if this runs before the fragment view exists. A missing RecyclerView is
        // skipped silently by the safe call.
        view!!.findViewById<RecyclerView>(R.id.recycler_view_shop)?.adapter = delegateAdapter
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    override fun loadData() {
        // Cancels an earlier request so its response cannot rebuild the list after, or interleaved
        // with, this one.
        homeDataDisposable?.dispose()
        homeDataDisposable = OneRepository.getShopHomeData().subscribe(Consumer { resp: HomeShopResp? ->
            val openUtcTimes = ArrayList<Long>()
            resp?.apply {
                entries?.forEach { historyEntriesBean ->
                    when (historyEntriesBean.type) {
                        "coupon" -> {
                            // A coupon entry contributes at most one time, its open_at, and only
                            // when it has list items and a non-empty open_at.
                            if (!ListUtil.isEmpty(historyEntriesBean.list)
                                    && !TextUtils.isEmpty(historyEntriesBean.data.open_at)) {
                                openUtcTimes.add(TimeUtils.string2Millis(historyEntriesBean.data.open_at,
                                        DateFormatUtils.UTC_FORMAT))
                            }
                        }
                        "member" -> {
                            // Member entries add the expire_at of every goods item, but only while
                            // goods_state is exactly "sent"; items with an empty expire_at are
                            // skipped.
                            if (!ListUtil.isEmpty(historyEntriesBean.goods) && historyEntriesBean.goods_state == "sent") {
                                historyEntriesBean.goods.forEach { goodsEntryBean: ShopEntriesBean.Goods ->
                                    if (!TextUtils.isEmpty(goodsEntryBean.expire_at)) {
                                        openUtcTimes.add(TimeUtils.string2Millis(goodsEntryBean.expire_at, DateFormatUtils.UTC_FORMAT))
                                    }
                                }
                            }
                        }
                        "grid" -> {
                            // All grid items with an end_time are counted here, including those
                            // whose display flag later filters them out of the grid section.
                            if (!ListUtil.isEmpty(historyEntriesBean.list)) {
                                historyEntriesBean.list.forEach {
                                    if (!TextUtils.isEmpty(it.end_time)) {
                                        openUtcTimes.add(TimeUtils.string2Millis(it.end_time, DateFormatUtils.UTC_FORMAT))
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // The countdown source is initialised with every collected time before any adapter
            // observing countDownLiveData is created. The offset computed next is server time
            // minus device time: a server at 10:00:05 and a device at 10:00:00 give 5000 ms, which
            // the main banner, banner and newbie adapters receive.
            countDownUtils?.initTime(openUtcTimes, resp?.current_time)
            // 服务器时间减去本机时间的差值
            val currentTimeDiff = (TimeUtils.string2MillisV2(resp?.current_time,
                    DateFormatUtils.UTC_FORMAT)
                    - System.currentTimeMillis())
            // One try covers both the floating button setup and the colour parse, so an exception
            // in either leaves the background white.
            try {
                // fab_button_3 is shown only when both icon and URL are non-empty; pageFixedUrl is
                // updated only in that case.
                if (!TextUtils.isEmpty(resp?.page_fixed_icon) && !TextUtils.isEmpty(resp?.page_fixed_url)) {
                    ImageLoaderProxy.load(resp?.page_fixed_icon,
                            view!!.findViewById<View>(R.id.fab_button_3) as ImageView)
                    pageFixedUrl = resp?.page_fixed_url
                    view!!.findViewById<View>(R.id.fab_button_3).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<View>(R.id.fab_button_3).visibility = View.GONE
                }
                // Color.parseColor accepts forms such as "#RRGGBB" and throws on anything else,
                // including null, which lands in the catch.
                view!!.findViewById<View>(R.id.cl_shop_v3).setBackgroundColor(Color.parseColor(resp?.background_color))
            } catch (e: Exception) {
                view!!.findViewById<View>(R.id.cl_shop_v3).setBackgroundColor(Color.WHITE)
            }
            // When goods_lable is null, mGoodsLabel keeps the value from an earlier load.
            resp?.goods_lable?.apply {
                mGoodsLabel = this
            }
            // clear() drops the sub-adapters from the previous load so a reload does not stack
            // duplicates. Entry sections are added only when entries exist.
            delegateAdapter?.clear()
            // resetLoadingView runs here only when entries is non-null, and in the error handler.
            // A response without entries still gets goods sections and the spacer.
            if (resp?.entries != null) {
                resetLoadingView()
                // Sections appear in the order the server lists the entries; types not matched
                // below add nothing.
                resp.entries.forEach { entriesBean ->
                    when (entriesBean.type) {
                        "top" -> {
                            delegateAdapter?.addAdapter(ShopTopPageAdapter(activity as Context, 1,
                                    entriesBean))
                        }
                        "coupon" -> {
                            // A coupon entry with an empty list adds neither the list nor its
                            // countdown header.
                            if (!ListUtil.isEmpty(entriesBean.list)) {
                                val couponApi = ShopCouponPageAdapter(activity as Context,
                                        entriesBean.list.size, entriesBean, countDownUtils?.countDownLiveData, resp?.current_time)
                                // The list adapter is built first but added after the header, so
                                // the countdown header sits above the coupons. The header is added
                                // when either open_at or title is non-empty.
                                if (!TextUtils.isEmpty(entriesBean.data.open_at) || !TextUtils.isEmpty(entriesBean.title)) {
                                    delegateAdapter?.addAdapter(ShopCouponCountDownAdapter(activity as Context,
                                            1, entriesBean, countDownUtils?.countDownLiveData, resp?.current_time))
                                }
                                delegateAdapter?.addAdapter(couponApi)
                            }
                        }
                        "main_banner" -> {
                            if (!ListUtil.isEmpty(entriesBean.list)) {
                                delegateAdapter?.addAdapter(ShopMainPageAdapter(activity as Context, 1,
                                        entriesBean, 100, currentTimeDiff))
                            }
                        }
                        "banner" -> {
                            if (!ListUtil.isEmpty(entriesBean.list)) {
                                delegateAdapter?.addAdapter(ShopSecondPageAdapter(activity as Context, 1,
                                        entriesBean, 101, currentTimeDiff))
                            }
                        }
                        "member" -> {
                            delegateAdapter?.addAdapter(ShopInterestsAdapter(activity as Context, 1,
                                    entriesBean, countDownUtils?.countDownLiveData, resp?.current_time))
                        }
                        "grid" -> {
                            // Only items with display set reach the grid adapters, and that
                            // filtered count is used as the item count.
                            val filterList = entriesBean.list?.filter { it.display }
                            if (!ListUtil.isEmpty(filterList)) {
                                // style_version picks the grid layout; any other value, including
                                // a null data or version, adds no grid section.
                                when (entriesBean.data?.style_version) {
                                    0 -> {
                                        // GridLayoutHelper(2) lays the items out in two columns.
                                        delegateAdapter?.addAdapter(ShopGridItemPageAdapter(activity as Context,
                                                GridLayoutHelper(2), filterList!!.size,
                                                filterList, countDownUtils?.countDownLiveData, resp?.current_time, entriesBean))
                                    }
                                    1 -> {
                                        delegateAdapter?.addAdapter(ShopGridItemPageAdapterV1(activity as Context,
                                                filterList, entriesBean))
                                    }
                                    2 -> {
                                        delegateAdapter?.addAdapter(ShopGridItemPageAdapterV2(activity as Context,
                                                filterList, entriesBean))
                                    }
                                }

                            }
                        }
                        "follow" -> {
                            delegateAdapter?.addAdapter(FollowAdapter(activity as Context, 1, entriesBean))
                        }
                        "category" -> {
                            if (!ListUtil.isEmpty(entriesBean.list)) {
                                delegateAdapter?.addAdapter(ShopCategoryPageAdapter(activity as Context, entriesBean))
                            }
                        }
                        "newbie" -> {
                            // Besides adding its section, a newbie entry stores the detail link
                            // and loads its icon into fab_button_2, with shop_service as the
                            // placeholder image.
                            mNewUserDetailUrl = entriesBean.data?.to_show_link
                            ImageLoaderProxy.load(entriesBean.data?.icon_photo_url, R.drawable.shop_service,
                                    view!!.findViewById<ImageView>(R.id.fab_button_2))
                            delegateAdapter?.addAdapter(ShopNewUserAdapter(activity as Context, 1,
                                    entriesBean, 113, currentTimeDiff))
                        }
                        "promotion" -> {
                            delegateAdapter?.addAdapter(ShopPromotionPageAdapter(activity as Context, 1, entriesBean))
                        }
                        "new_product" -> {
                            delegateAdapter?.addAdapter(NewProductAdapter(activity as Context, 1, entriesBean))
                        }
                        "justify_banner" -> {
                            delegateAdapter?.addAdapter(JustifyAdapter(activity as Context, 1, entriesBean))
                        }
                        "three_banner" -> {
                            delegateAdapter?.addAdapter(ThreeBannerAdapter(activity as Context, 1, entriesBean))
                        }
                    }

                }
            }
            // Makes sure exactly one title section precedes the first goods group; with no goods,
            // no title is added.
            var firstTag = true
            //处理商品列表，商品头图，商品标签
            resp?.goods?.forEach { goodsListResp ->
                //给商品列表加头部标签
                if (firstTag) {
                    delegateAdapter?.addAdapter(ShopCommonTitleAdapter(activity as Context,
                            mGoodsLabel))
                    firstTag = false
                }
                //给商品列表加头图
                if (!TextUtils.isEmpty(goodsListResp.background_image)) {
                    // A goods group gets a header image section only when background_image is
                    // non-empty.
                    delegateAdapter?.addAdapter(ShopGoodsTopIVAdapter(activity as Context,
                            goodsListResp))
                }
                // Two columns, with the group's item count given to both the layout helper and the
                // adapter.
                if (!ListUtil.isEmpty(goodsListResp.list)) {
                    delegateAdapter?.addAdapter(ShopGoodsItemPageAdapter(activity as Context,
                            GridLayoutHelper(2, goodsListResp.list.size), goodsListResp.list.size,
                            goodsListResp))
                }
            }
            //添加底部空布局
            delegateAdapter?.addAdapter(ShopEmptyPageAdapter(activity as Context, 40))
            // One full refresh after every sub-adapter is added, since clear and the adds above do
            // not refresh the list on their own.
            delegateAdapter?.notifyDataSetChanged()
        }, object : HttpErrorConsumer() {
            // After the shared HTTP error handling, only the loading view is reset; the adapter
            // keeps the sections from the last successful load because clear runs only on success.
            override fun accept(e: Throwable) {
                super.accept(e)
                resetLoadingView()
            }
        })
    }

    override fun onDestroyView() {
        // Disposed before super so a late response cannot reach view!! after the view is gone;
        // nulling it keeps a later loadData from disposing a finished subscription.
        homeDataDisposable?.dispose()
        homeDataDisposable = null
        super.onDestroyView()
    }

    companion object {
        /**
         * JvmStatic lets Java callers use ShopFragmentV3.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): ShopFragmentV3 {
            return ShopFragmentV3()
        }
    }
}
