/*
 * Loads hot recommended posts page by page from StatusRepository, merges advert cards into each
 * page at their given slots, and shows them in a two-column grid. loadData builds each page,
 * filterData then drops posts that have neither images nor a video, and initAdapter picks a card
 * binder for each item class, choosing between two binders for adverts by their type. The first
 * page is not refetched within ten seconds of the last load of any page.
 */
package com.veldatia.one.status

import android.support.v7.widget.GridLayoutManager

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DataUtils
import com.veldatia.one.datalayer.StatusRepository
import com.veldatia.core.widgets.refresh.PageData
import com.belnofen.common_library.model.other.AdvertCard
import com.veldatia.one.app.discover.ui.viewbinder.AdvertCardViewBinder
import com.veldatia.one.app.discover.ui.viewbinder.CheckInCardViewBinder
import com.veldatia.one.status.viewbinder.TimelineCardViewBinder
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.ui.base.RecyclerViewFragment

import io.reactivex.Single

import me.drakeet.multitype.MultiTypeAdapter

class TimelineCardFragment : RecyclerViewFragment() {

    /**
     * Time in milliseconds when the last load was allowed to start; it is set for every page, so
     * loading a later page also restarts the first-page window.
     */
    private var lastLoadTime: Long = 0
    private val loadTimeInterval: Long = 10 * 1000L

    override fun loadData(page: Int): Single<PageData<Any>> {
        return StatusRepository.listHotRecommend(page == 1, page)
                .doOnSuccess {
                    // Messages show only while the fragment is visible: the recommended count on a
                    // non-empty first page, or a no-more-content message when the count is zero or
                    // below.
                    if (isFragmentVisible) {
                        if (it.count > 0 && mCurrentPage == 1) {
                            BHToastUtil.showTopMsg("为你推荐了${it.count}条动态")
                        }
                        if (it.count <= 0) {
                            BHToastUtil.showTopMsg("没有更多内容了")
                        }
                    }
                }
                .map {
                    val pageData = PageData<Any>(pageCount = Int.MAX_VALUE)
                    it.posts?.map { pageData.dataList.add(PostViewModel(it, "belong_ui_timeline_card")) }
                    // ads carry a 1-based position; out-of-range ones go to the end
                    it.common_ads?.map {
                        // An ad with pos below 1 is skipped, and ads go in one at a time in list
                        // order, so each insert shifts later items; with 4 posts, pos 2 lands at
                        // index 1 and pos 9 is appended.
                        if (it.pos - 1 >= 0) {
                            if (it.pos - 1 < pageData.dataList.size) {
                                pageData.dataList.add(it.pos - 1, it)
                            } else {
                                pageData.dataList.add(it)
                            }
                        }
                    }
                    pageData
                }
                .doOnSubscribe {
                    // skip refreshing the first page again within the interval
                    if (System.currentTimeMillis() < lastLoadTime + loadTimeInterval && page == 1) {
                        // Example: last load at 0 ms and a page-1 request at 4000 ms gives 4000 <
                        // 10000, so the request is disposed and the loading view is reset.
                        it.dispose()
                        resetLoadingView()
                    } else {
                        lastLoadTime = System.currentTimeMillis()
                    }
                }
    }

    /**
     * Adverts and any other items stay; a post stays only if it has nine-grid images or a video
     * view model.
     */
    override fun filterData(originItems: MutableList<Any>): MutableList<Any> {
        val destList = mutableListOf<Any>()
        originItems.forEach { item ->
            if (!(item is PostViewModel && DataUtils.isEmpty(item.nineImgUrls) && item.videoVM == null)) {
                destList.add(item)
            }
        }
        return destList
    }

    override fun provideLayoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2)
    }

    /**
     * Posts bind to TimelineCardViewBinder; an AdvertCard binds to CheckInCardViewBinder when its
     * type is exactly "checkin" and to AdvertCardViewBinder otherwise.
     */
    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(PostViewModel::class.java, TimelineCardViewBinder())
        multiTypeAdapter.register(AdvertCard::class.java)
                .to(AdvertCardViewBinder(), CheckInCardViewBinder())
                .withClassLinker { _, it ->
                    if ("checkin" == it.type) {
                        CheckInCardViewBinder::class.java
                    } else {
                        AdvertCardViewBinder::class.java
                    }
                }
    }
}
