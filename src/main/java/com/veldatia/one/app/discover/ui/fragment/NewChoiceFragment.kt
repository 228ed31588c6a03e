/*
 * Drives the community feed with a header built from four parts: an activity banner, a horizontal
 * hot-topic strip, a resources view and a category selector popup. Each loadData call fetches hot
 * topics and hot activities while no topics are held yet. It then loads either the recommended
 * feed (slug "c_recommend") or the feed for the selected slug. The recommended feed mixes in ads
 * and a recommended-users card at 1-based positions, shows toasts with the result count, and drops
 * repeated first-page loads within ten seconds. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView. Timeline clicks record the touched index and
 * post, so a later ClickTimelineEvent can refresh that row's counters.
 */
package com.veldatia.one.app.discover.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener
import com.veldatia.one.app.discover.ui.adapter.HotTopicImageAdapter
import com.veldatia.one.app.discover.ui.popupwindow.NewTypeSelectPW
import com.veldatia.one.app.discover.ui.viewbinder.AdvertCardViewBinder
import com.veldatia.one.app.discover.ui.viewbinder.CheckInCardViewBinder
import com.veldatia.one.app.discover.ui.viewbinder.RecommendUserViewBinder
import com.veldatia.one.app.discover.ui.viewbinder.TimelineLinker
import com.veldatia.one.app.discover.ui.widget.NewResourcesLayoutView
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity
import com.veldatia.one.event.ClickTimelineEvent
import com.veldatia.one.player.ListPlayHelper
import com.veldatia.one.ui.base.RecyclerViewFragment
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HotRecommendUserList
import com.belnofen.common_library.model.community.HotAty
import com.belnofen.common_library.model.community.HotTopic
import com.belnofen.common_library.model.community.HotTopicsResult
import com.veldatia.one.app.community.ui.model.PostDetail
import com.belnofen.common_library.model.other.AdvertCard
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.net.StatusRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import io.reactivex.Single
import io.reactivex.functions.Consumer

import java.util.ArrayList

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.MultiTypeAdapter

const val TYPE_HOT = "c_recommend"

class NewChoiceFragment : RecyclerViewFragment() {

    /**
     * The throttle window is 10 000 ms and is checked in doOnSubscribe of the recommended feed.
     */
    private val loadTimeInterval = 10 * 1000L
    /**
     * Set each time a first-page recommended load passes the throttle. Resetting it to 0 lets the
     * next load through at once.
     */
    private var lastLoadTime = 0L
    /**
     * "c_recommend" selects loadHotRecommendListData. Any other slug comes from the popup and
     * selects loadListDataByType.
     */
    private var currentType = "c_recommend"

    private var commonBanner: CommonBanner? = null

    private var listPlayHelper: ListPlayHelper? = null
    private var pop: NewTypeSelectPW? = null

    private var hotTopicList: List<HotTopic>? = null
    private var hotActivityList: MutableList<HotAty>? = null

    private var hotTopicAdapter: HotTopicImageAdapter? = null

    private var newResourcesView: NewResourcesLayoutView? = null
    private var hotTopicRecycleView: RecyclerView? = null

    override fun loadData(page: Int): Single<PageData> {
        // The header requests repeat on every page load until a non-empty topic list is stored.
        // After that, neither topics nor banner activities are requested again.
        hotTopicList?.takeIf { it.isNotEmpty() } ?: run {
            loadHotTopics()
            loadHotActivityData()
        }

        return if (currentType == "c_recommend") {
            loadHotRecommendListData(page)
        } else {
            loadListDataByType(currentType, page)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        adapterWrapper.setHeaderView(generateHeaderView())
        listPlayHelper = ListPlayHelper(recyclerView)

        // Records the clicked adapter index and its PostViewModel. onEventMainThread later uses
        // them to refresh that row.
        val linker = TimelineLinker(listPlayHelper, object : TimelineClickListener {
            override fun clickTimeline(index: Int, postViewModel: PostViewModel?) {
                touchIndex = index
                touchPostViewModel = postViewModel
            }
        }, true, 2)

        // Each PostViewModel is routed to one of the linker's binders.
        multiTypeAdapter.register(PostViewModel::class.java).to(*linker.itemViewBinders).withClassLinker(linker)
        // Advert cards whose type is "checkin" use the check-in binder, and all other types use
        // the advert binder.
        multiTypeAdapter.register(AdvertCard::class.java)
                .to(AdvertCardViewBinder(), CheckInCardViewBinder())
                .withClassLinker(ClassLinker {_, advertCard ->
                    if ("checkin" == advertCard.type) {
                        CheckInCardViewBinder::class.java
                    } else {
                        AdvertCardViewBinder::class.java
                    }
                })
        multiTypeAdapter.register(HotRecommendUserList::class.java, RecommendUserViewBinder())
    }

    private fun generateHeaderView(): View {
        val view = View.inflate(context, R.layout.layout_choiceness_header, null)
        commonBanner = view.findViewById(R.id.banner_choice)
        // Each banner click records a statistics page. It goes on only if
        // clickPermissionValidation returns true. The position indexes hotActivityList because the
        // banner data is mapped from that list in the same order.
        commonBanner?.bannerView?.setOnBannerListener { position ->
            statisticsRegistrationPage("community_interact")
            if (clickPermissionValidation()) {
                hotActivityList?.run {
                    get(position)?.let {
                        MobclickAgent.onEvent(context, "click_hot_banner")
                        AppConfig.instance.put(
                                HealthPunchDetailActivity.SOURCE_VIEW,
                                context.resources.getString(R.string.source_society_selection_activities)
                        )
                        SensorsUtils.toSocietyTopic(context, "society_selection_banner", it.title, it.url)
                        // Reports the position as 1-based, so the first banner is reported as 1.
                        SensorsUtils.app_click_channel_banner(position + 1)
                        BooheeScheme.recommendHandleUrl(context, it.url)
                    }
                }

            }
        }

        newResourcesView = view.findViewById(R.id.banners_layout)
        hotTopicRecycleView = view.findViewById(R.id.rv_hot_topic)
        hotTopicRecycleView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        hotTopicAdapter = HotTopicImageAdapter(ArrayList<HotTopic>())
        hotTopicRecycleView?.adapter = hotTopicAdapter
        // Stays hidden until loadHotTopics receives a non-empty list.
        hotTopicRecycleView?.visibility = View.GONE


        val tvType = view.findViewById<TextView>(R.id.tv_type)
        // Choosing a type restarts at page 1, stores the slug and stops the list player. It zeroes
        // lastLoadTime so the throttle cannot drop this reload, then requests data.
        pop = NewTypeSelectPW(context!!) { item ->
            tvType.text = item.title
            mCurrentPage = 1
            currentType = item.slug
            listPlayHelper?.togglePlayer(false)
            lastLoadTime = 0
            requestData()
        }

        tvType.setOnClickListener { v ->
            pop?.show(v)
            // Dims the activity to 0.4 alpha while the popup is shown. The dismiss listener below
            // restores it to 1.
            ViewUtils.backgroundAlpha(activity, 0.4f)
        }

        pop?.setOnDismissListener { ViewUtils.backgroundAlpha(activity, 1f) }

        return view
    }

    private fun loadHotRecommendListData(page: Int): Single<PageData> {
        // Passes a flag for whether this is the first page, together with the page number.
        return StatusRepository.listHotRecommend(page == 1, page)
                .doOnSuccess { apiResult ->
                    if (isFragmentVisible) {
                        if (apiResult.count > 0 && mCurrentPage == 1) {
                            BHToastUtil.showTopMsg("为你推荐了${apiResult.count}条动态")
                        }
                        if (apiResult.count <= 0) {
                            BHToastUtil.showTopMsg("没有更多内容了")
                        }
                    }
                }
                .map {
                    // Reports an unbounded page count for the feed.
                    PageData(totalPageCount = Int.MAX_VALUE).apply {
                        it.posts?.forEach {
                            // Each post's created_at is blanked before it is wrapped for the
                            // timeline card.
                            it.created_at = ""
                            val postViewModel = PostViewModel(it, "belong_ui_timeline_card_category")
                            dataList.add(postViewModel)
                        }

                        // Ads are inserted at their 1-based pos, in list order, so earlier inserts
                        // shift later indices. For example, with 10 posts, pos 3 goes to index 2
                        // and pos 15 is appended at the end. A pos of 0 or less is dropped.
                        it.common_ads?.forEach {
                            if (it.pos - 1 >= 0) {
                                if (it.pos - 1 < dataList.size){
                                    dataList.add(it.pos - 1, it)
                                }else{
                                    dataList.add(it)
                                }
                            }
                        }

                        // The user card is added only when its data is non-empty and pos-1 lies
                        // within 0..size-1. Unlike ads, it is never appended. For example, with 12
                        // items, pos 13 gives index 12, which is over 11, so the card is skipped.
                        it.recommend_good_users?.takeIf {
                            !it.data.isEmpty() && it.pos - 1 >= 0 && it.pos - 1 <= dataList.size - 1
                        }?.let {
                            dataList.add(it.pos - 1, HotRecommendUserList(it.data))
                        }
                    }
                }.doOnSubscribe { disposable ->
                    // A first-page refresh within loadTimeInterval of the last one is dropped
                    if (System.currentTimeMillis() < lastLoadTime + loadTimeInterval && page == 1) {
                        // The disposed Single never emits, so the loading indicator is reset here
                        // by hand.
                        disposable.dispose()
                        resetLoadingView()
                    } else {
                        lastLoadTime = System.currentTimeMillis()
                    }
                }
    }

    private fun loadListDataByType(type: String, page: Int): Single<PageData> {
        // The category feed only wraps posts. It has no ads, user card, toasts or throttle.
        return StatusRepository.listByChoicenessCategory(type, page)
                .map {
                    PageData(totalPageCount = Int.MAX_VALUE).apply {
                        it.posts?.forEach {
                            it.created_at = ""
                            val postViewModel = PostViewModel(it, "belong_ui_timeline_card_category")
                            dataList.add(postViewModel)
                        }
                    }
                }
    }

    @SuppressLint("CheckResult")
    private fun loadHotActivityData() {
        // Without a host activity, the request is skipped.
        if (activity == null) {
            return
        }

        StatusRepository.listHotActivity()
                .compose(bindToLifecycle())
                .filter { it.isNotEmpty() }
                .subscribe(Consumer<MutableList<HotAty>> { hotActiveList ->
                    hotActivityList?.clear()
                    hotActivityList = hotActiveList
                    // Banner items keep the order of hotActiveList, which the click handler relies
                    // on.
                    val data = hotActiveList.map { DiscoverRecommend.BannerData(it.title, it.url, it.img_url) }

                    if (ListUtil.isEmpty(data)) {
                        commonBanner?.visibility = View.GONE
                    } else {
                        commonBanner?.visibility = View.VISIBLE
                        // The banner width is the screen width minus 34dp. For example, on a
                        // 1080px screen at density 3, the width is 1080-102=978px.
                        val screenWidth = ViewUtils.getScreenWidth(context)
                        val width = screenWidth - ViewUtils.dip2px(context, 34f)
                        val layoutParams: ViewGroup.LayoutParams? = commonBanner?.layoutParams
                        layoutParams?.width = width
                        layoutParams?.let {
                            val bannerHeight: Int
                            // The height follows the first activity's image aspect ratio. If
                            // either dimension is 0, the ratio falls back to 0.36. For example,
                            // 978px at 0.36 gives 352px, and a 400x1000 image gives 978*0.4=391px.
                            if (hotActiveList[0].img_height == 0 || hotActiveList[0].img_width == 0) {
                                bannerHeight = (width * 0.36).toInt()
                            } else {
                                val rate = hotActiveList[0].img_height.toFloat() / hotActiveList[0].img_width
                                bannerHeight = (width * rate).toInt()
                            }

                            it.height = bannerHeight
                        }
                        commonBanner?.setData(data)
                    }

                }, HttpErrorConsumer())
    }

    private fun loadHotTopics() {
        if (activity == null) {
            return
        }

        // hotTopicList is stored even when it is empty, which makes the next loadData request it
        // again.
        StatusRepository.listHotTopics()
                .compose(bindToLifecycle())
                .filter { true }
                .subscribe(Consumer<HotTopicsResult> { result ->
                    hotTopicList = result.topics
                    if (ListUtil.isEmpty(hotTopicList)) {
                        hotTopicRecycleView?.visibility = View.GONE
                    } else{
                        hotTopicRecycleView?.visibility = View.VISIBLE
                        // Appends to the adapter's own list, which started empty when the header
                        // was built.
                        hotTopicAdapter?.hotTopics?.addAll(hotTopicList!!)
                        hotTopicAdapter?.notifyDataSetChanged()
                    }

                    // Community ads go to the resources view whether or not any topics came back.
                    loadCommunityAds(result)

                }, HttpErrorConsumer()).addTo(activity!!)
    }

    private fun loadCommunityAds(hotTopicsResult: HotTopicsResult) {
        newResourcesView?.setData(hotTopicsResult.community_ads)
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // Playback follows the fragment's visibility.
        listPlayHelper?.togglePlayer(isVisible)
    }

    override fun onDestroyView() {
        // Clears both source keys. SOURCE_VIEW is written on banner clicks.
        AppConfig.instance.delete(HealthPunchDetailActivity.SOURCE)
        AppConfig.instance.delete(HealthPunchDetailActivity.SOURCE_VIEW)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The banner auto-scrolls only between onStart and onStop.
        commonBanner?.startLoop()
    }

    override fun onStop() {
        super.onStop()
        commonBanner?.stopLoop()
    }

    /**
     * Written by the linker click listener. It is used as the adapter position for
     * notifyItemChanged.
     */
    internal var touchIndex: Int = 0
    internal var touchPostViewModel: PostViewModel? = null

    /**
     * EventBus delivers onEventMainThread on the main thread. The event acts only if the stored
     * index is still in range and the touched post's id matches the event. The check runs again
     * after the detail arrives, because the list or the touched post may have changed meanwhile.
     * The comment, praise and favorite counts and flags are then copied into the model, and the
     * row is redrawn.
     */
    fun onEventMainThread(event: ClickTimelineEvent) {
        if (mAdapterWrapper.itemCount > touchIndex) {
            touchPostViewModel?.baseVM?.also { baseVM ->
                if (baseVM.id == event.postId) {
                    StatusRepository.getPostDetail(baseVM.id)
                            .compose(bindToLifecycle())
                            .subscribe(Consumer<PostDetail> {
                                if (mAdapterWrapper.itemCount > touchIndex && touchPostViewModel?.baseVM?.id == event.postId) {
                                    touchPostViewModel?.baseVM?.commentCount = it.comment_count
                                    touchPostViewModel?.baseVM?.praiseCount = it.envious_count
                                    touchPostViewModel?.baseVM?.favorCount = it.favorite_count
                                    touchPostViewModel?.baseVM?.praised = it.is_envious
                                    touchPostViewModel?.baseVM?.favored = it.is_favorite
                                    mAdapterWrapper.notifyItemChanged(touchIndex)
                                }
                            }, HttpErrorConsumer())
                }
            }
        }

    }
}
