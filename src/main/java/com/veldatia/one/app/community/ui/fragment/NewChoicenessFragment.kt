/*
 * Builds the community featured feed: a header with a banner of hot activities, a horizontal strip
 * of hot topics and a category selector, above a list of posts. loadData fetches the header data
 * while the hot topic list is still empty, then loads either the recommended feed, which mixes
 * posts with ads and recommended users, or a plain category feed. The category popup resets paging
 * and reloads. A ClickTimelineEvent from EventBus refreshes the counters of the last tapped post.
 * EventBus registration follows the view's lifetime, and the banner loops only between onStart and
 * onStop.
 */
package com.veldatia.one.app.community.ui.fragment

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
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity
import com.veldatia.one.app.discover.helper.callback.TimelineClickListener
import com.veldatia.one.datalayer.StatusRepository
import com.veldatia.one.event.ClickTimelineEvent
import com.belnofen.common_library.model.community.HotTopic
import com.veldatia.one.player.ListPlayHelper
import com.veldatia.one.app.discover.ui.popupwindow.NewTypeSelectPW
import com.veldatia.one.status.TimelineLinker
import com.belnofen.common_library.model.community.HotAty
import com.veldatia.one.app.discover.ui.viewbinder.AdvertCardViewBinder
import com.veldatia.one.app.discover.ui.viewbinder.CheckInCardViewBinder
import com.veldatia.one.app.discover.ui.adapter.HotTopicImageAdapter
import com.veldatia.one.status.viewbinder.RecommendUserViewBinder
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.ui.base.RecyclerViewFragment
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HotRecommendUserList
import com.belnofen.common_library.model.other.AdvertCard
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.Single
import io.reactivex.functions.Consumer
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Same value as the default of currentType and the literal that loadData compares it with.
 */
const val TYPE_HOT = "c_recommend"

class NewChoicenessFragment : RecyclerViewFragment() {
    private var hotActivityList: MutableList<HotAty>? = null
    private var commonBanner: CommonBanner? = null
    /**
     * Together with loadTimeInterval (milliseconds), throttles first-page recommended loads: a
     * load at 0 ms sets this to 0, a refresh at 4000 ms is dropped because 4000 < 10000, and one
     * at 12000 ms goes through and records 12000.
     */
    private var lastLoadTime: Long = 0
    private val loadTimeInterval: Long = 10000
    private var pop: NewTypeSelectPW? = null
    /**
     * Category slug of the feed being shown; c_recommend selects the mixed recommended feed, and
     * any other value comes from the category popup.
     */
    private var currentType = "c_recommend"

    private var hotTopicRecycleView: RecyclerView? = null
    private var hotTopicAdapter: HotTopicImageAdapter? = null
    /**
     * While this stays empty, every loadData call also refetches the hot topics and the hot
     * activities.
     */
    private var hotTopicList: MutableList<HotTopic> = arrayListOf()
    /**
     * Created in initAdapter; paused on a category change and switched on or off with fragment
     * visibility.
     */
    private var listPlayHelper: ListPlayHelper? = null

    /**
     * 去点赞的时候需要通过postId刷新recyclerview的item
     */
    var touchIndex: Int = 0
    /**
     * Set together with touchIndex by the timeline click listener and read back when a
     * ClickTimelineEvent arrives.
     */
    var touchPostViewModel: PostViewModel? = null

    override fun loadData(page: Int): Single<PageData> {
        if (hotTopicList.size == 0) {
            loadHotTopics()
            loadHotActivityData()
        }
        return if (currentType == "c_recommend") loadHotRecommendListData(page) else loadListDataByType(currentType, page)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so onEventMainThread only receives
        // ClickTimelineEvent while the view exists; by EventBus naming it runs on the main thread.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // The header built by generateHeaderView sits above all feed rows in the wrapper.
        adapterWrapper.setHeaderView(generateHeaderView())

        listPlayHelper = ListPlayHelper(recyclerView)
        // The linker picks a binder for each PostViewModel and reports taps through clickTimeline,
        // which records the row for a later refresh.
        val linker = TimelineLinker(listPlayHelper,
                object : TimelineClickListener {
                    override fun clickTimeline(pos: Int, postViewModel: PostViewModel?) {
                        touchIndex = pos
                        touchPostViewModel = postViewModel
                    }
                },
                true, 2
        )

        multiTypeAdapter.let {
            it.register(PostViewModel::class.java)
                    .to(*linker.itemViewBinders)
                    .withClassLinker(linker)
            // Ad cards whose type is checkin use the check-in binder; every other type uses the
            // plain advert binder.
            it.register(AdvertCard::class.java)
                    .to(AdvertCardViewBinder(), CheckInCardViewBinder())
                    .withClassLinker { _, item ->
                        if ("checkin" == item.type) {
                            CheckInCardViewBinder::class.java
                        } else {
                            AdvertCardViewBinder::class.java
                        }
                    }
            it.register(HotRecommendUserList::class.java, RecommendUserViewBinder())
        }
    }

    private fun generateHeaderView(): View {
        val headerView = View.inflate(context, R.layout.layout_choiceness_header, null)
        commonBanner = headerView.findViewById(R.id.banner_choice)
        commonBanner?.let {
            // position indexes hotActivityList, the same list the banner data was mapped from, so
            // a tap maps to its activity; the analytics position is reported 1-based.
            if (it.bannerView != null) it.bannerView?.setOnBannerListener { position ->
                hotActivityList?.let {
                    if (it[position] != null) {
                        MobclickAgent.onEvent(context, "click_hot_banner")
                        AppConfig.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW,
                                context.resources.getString(R.string.source_society_selection_activities))
                        SensorsUtils.toSocietyTopic(context,
                                "society_selection_banner",
                                it[position].title,
                                it[position].url)
                        SensorsUtils.app_click_channel_banner(position + 1)
                        BooheeScheme.recommendHandleUrl(context, it[position].url)
                    }
                }
            }
        }

        hotTopicRecycleView = headerView.findViewById(R.id.rv_hot_topic)
        hotTopicRecycleView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        hotTopicAdapter = HotTopicImageAdapter(mutableListOf())
        hotTopicRecycleView?.adapter = hotTopicAdapter
        // Hidden until loadHotTopics receives a non-empty list.
        hotTopicRecycleView?.setVisibility(View.GONE)
        val type = headerView.findViewById<TextView>(R.id.tv_type)
        // Picking a category resets paging, switches currentType to its slug, pauses playback for
        // rows about to be replaced, and reloads.
        pop = NewTypeSelectPW(context!!, { cat ->
            type.text = cat.title
            mCurrentPage = 1
            currentType = cat.slug
            listPlayHelper?.togglePlayer(false)
            requestData()
        })
        type.setOnClickListener {
            pop?.show(it)
            // Dims the activity to 0.4 alpha while the popup shows; the dismiss listener restores
            // 1.0.
            ViewUtils.backgroundAlpha(activity, 0.4f)
        }
        pop?.setOnDismissListener { ViewUtils.backgroundAlpha(activity, 1.0f) }
        return headerView
    }

    private fun loadHotRecommendListData(page: Int): Single<PageData> {
        // The first argument is true only for page 1.
        val hotRecommendData = StatusRepository.listHotRecommend(page == 1, page)
                .doOnSuccess {
                    // Messages appear only while the fragment is visible: a non-empty first page
                    // reports how many posts were recommended, and an empty response on any page
                    // reports that nothing more is available.
                    if (isFragmentVisible) {
                        if (it.count > 0 && mCurrentPage == 1) {
                            BHToastUtil.showTopMsg("为你推荐了${it.count}条动态")
                        }
                        if (it.count <= 0) BHToastUtil.showTopMsg("没有更多内容了")
                    }
                }
                .map {
                    val pageData = PageData(null, Integer.MAX_VALUE, 1, null)

                    it?.posts?.forEach {
                        // created_at is cleared on each post before it is wrapped for the timeline
                        // card.
                        it.created_at = ""
                        val postVM = PostViewModel(it, "belong_ui_timeline_card_category")
                        pageData?.dataList?.add(postVM)
                    }

                    // Ad pos is 1-based: with 10 posts, pos 3 is inserted at index 2, pos 15 is
                    // appended at index 10, and pos 0 or less is dropped. Ads go in one by one, so
                    // each later pos counts the ads already inserted.
                    it?.common_ads?.forEach {
                        if (it.pos - 1 >= 0) {
                            if (it.pos - 1 < pageData?.dataList?.size ?: 0) {
                                pageData?.dataList?.add(it.pos - 1, it)
                            } else {
                                pageData?.dataList?.add(it)
                            }
                        }
                    }

                    // Recommended users are inserted only within the current list: with 12 rows,
                    // pos 12 lands at index 11, but pos 13 is dropped rather than appended, and an
                    // empty user list is never shown.
                    it?.recommend_good_users?.let {
                        if (it.data.isNotEmpty() &&
                                it.pos - 1 >= 0 &&
                                it.pos - 1 <= (pageData?.dataList?.size ?: 0) - 1) {
                            pageData?.dataList?.add(it.pos - 1, HotRecommendUserList(it.data))
                        }
                    }

                    return@map pageData
                }
                .doOnSubscribe {
                    // After disposing here, no result reaches the list, so resetLoadingView clears
                    // the loading state instead.
                    if (System.currentTimeMillis() < lastLoadTime + loadTimeInterval && page == 1) {
                        it.dispose()
                        resetLoadingView()
                    } else {
                        lastLoadTime = System.currentTimeMillis()
                    }
                }
        return hotRecommendData
    }

    private fun loadListDataByType(type: String, page: Int): Single<PageData> {
        return StatusRepository.listByChoicenessCategory(type, page)
                .map {
                    // Category pages carry only posts, without the ads or recommended users of the
                    // recommended feed.
                    val pageData = PageData(null, Integer.MAX_VALUE, 1, null)
                    it.posts?.forEach {
                        it.created_at = ""
                        val postVM = PostViewModel(it, "belong_ui_timeline_card_category")
                        pageData?.dataList?.add(postVM)
                    }
                    pageData
                }
    }

    /**
     * 获取活动数据
     * */
    @SuppressLint("CheckResult")
    private fun loadHotActivityData() {
        // Runs only while attached to an activity; empty activity lists are filtered out, so the
        // banner stays as it was.
        activity?.let {
            StatusRepository.listHotActivity()
                    .compose(bindToLifecycle())
                    .filter { it.isNotEmpty() }
                    .subscribe({
                        hotActivityList?.clear()
                        // The banner click handler reads this field, so it must hold the same list
                        // that the banner data below is built from.
                        hotActivityList = it

                        val banner_datas: List<DiscoverRecommend.BannerData> = it.map {
                            DiscoverRecommend.BannerData(it.title,
                                    it.url,
                                    it.img_url)
                        }

                        if (ListUtil.isEmpty(banner_datas)) {
                            commonBanner?.visibility = View.GONE
                        } else {
                            commonBanner?.visibility = View.VISIBLE
                            val bannerParams: ViewGroup.LayoutParams? = commonBanner?.layoutParams
                            // Banner width is the screen width less 34dp, and height follows the
                            // first image's ratio. For example, a width of 1000px with a 750x300
                            // image gives 400px, and a missing dimension falls back to 0.36,
                            // giving 360px.
                            bannerParams?.width = ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 34.0f)
                            bannerParams?.height =
                                    if (it[0].img_height == 0 || it[0].img_width == 0) {
                                        ((bannerParams?.width!!) * 0.36).toInt()
                                    } else {
                                        ((bannerParams?.width!!) * (it[0].img_height.toFloat() / it[0].img_width)).toInt()
                                    }
                            commonBanner?.setData(banner_datas)
                        }
                    }, HttpErrorConsumer())
        }
    }

    private fun loadHotTopics() {
        activity?.let {
            // Hot topics fill the header strip: a non-empty list shows the strip and is appended
            // to the adapter's list, while an empty one keeps the strip hidden.
            StatusRepository.listHotTopics()
                    .compose(bindToLifecycle())
                    .filter { true }
                    .map { it.topics!!.subList(0, Math.min(it.topics!!.size, it.topics!!.size)) }
                    .subscribe(Consumer {
                        // Storing a non-empty list here stops loadData from refetching the header
                        // data.
                        hotTopicList = it as MutableList<HotTopic>
                        if (ListUtil.isEmpty(hotTopicList)) {
                            hotTopicRecycleView?.setVisibility(View.GONE)
                        } else {
                            hotTopicRecycleView?.setVisibility(View.VISIBLE)
                            hotTopicAdapter?.getHotTopics()?.addAll(it)
                            hotTopicAdapter?.notifyDataSetChanged()
                        }
                    }, HttpErrorConsumer())
                    .addTo(it)
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // Playback follows visibility, so video stops when the fragment is hidden.
        listPlayHelper?.togglePlayer(isVisible)
    }

    override fun onDestroyView() {
        AppConfig.getInstance().delete(HealthPunchDetailActivity.SOURCE)
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The banner loops only between onStart and onStop.
        commonBanner?.startLoop()
    }

    override fun onStop() {
        super.onStop()
        commonBanner?.stopLoop()
    }

    fun onEventMainThread(event: ClickTimelineEvent) {
        /**
         * 先通过id比对，然后决定是否刷新、刷新index。
         */
        if (mAdapterWrapper.itemCount > touchIndex &&
                touchPostViewModel?.baseVM?.id == event.postId) {
            // Fresh details for the tapped post supply the counters shown on its row.
            val baseVM = touchPostViewModel?.baseVM
            StatusRepository.getPostDetail(baseVM!!.id)
                    .compose(bindToLifecycle())
                    .subscribe(Consumer {
                        /**
                         * 返回后再检查一次是否越界、id是否一致
                         */
                        if (mAdapterWrapper.itemCount > touchIndex &&
                                touchPostViewModel?.baseVM?.id == event.postId) {
                            // Copies the comment, praise and favorite counts plus the praised and
                            // favored flags into the held view model, then redraws only that row.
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
