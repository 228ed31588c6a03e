/*
 * A feed fragment whose header holds a horizontal strip of hot activities and a category picker,
 * with a paged post list below it. loadData fetches either the hot recommended feed or the feed of
 * the picked category, chosen by currentType. The picker's callback changes currentType, resets
 * paging and the throttle, pauses playback and reloads. The hot feed merges posts, ads and a
 * recommended-users block into one page. It is also throttled so that page 1 reloads within ten
 * seconds are dropped.
 */
package com.veldatia.one.status

import com.veldatia.one.app.discover.ui.popupwindow.NewTypeSelectPW
import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.datalayer.StatusRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.belnofen.common_library.model.account.HotRecommendUserList
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.model.PostCategory
import com.belnofen.common_library.model.other.AdvertCard
import com.veldatia.one.player.ListPlayHelper
import com.veldatia.one.status.model.AppConfig
import com.belnofen.common_library.model.community.HotAty
import com.veldatia.one.app.discover.ui.viewbinder.AdvertCardViewBinder
import com.veldatia.one.app.discover.ui.viewbinder.CheckInCardViewBinder
import com.veldatia.one.status.viewbinder.HotAtyCardViewBinder
import com.veldatia.one.status.viewbinder.RecommendUserViewBinder
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.ui.HealthPunchDetailActivity
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.ui.base.RecyclerViewFragment
import com.belnofen.common_library.utils.ViewUtils
import io.reactivex.Single
import io.reactivex.functions.Consumer
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class NewChoicenessFragment : RecyclerViewFragment() {
    private val TYPE_HOT = "c_recommend"           // 优质动态
    /**
     * Throttle window in milliseconds for page 1 of the hot feed; compared against lastLoadTime in
     * doOnSubscribe.
     */
    private val loadTimeInterval = 10000L
    /**
     * Zero lets the next page 1 load pass the throttle; the category callback sets it back to zero
     * for that reason.
     */
    private var lastLoadTime: Long = 0
    private var currentType: String = TYPE_HOT
    /**
     * Backs only the header's hot-activity strip, not the main list, so its size tells loadData
     * whether the strip still needs fetching.
     */
    private val dataItems = Items()
    private val hotAtyAdapter = MultiTypeAdapter(dataItems)

    private var listPlayHelper: ListPlayHelper? = null
    private var pop: NewTypeSelectPW? = null

    /**
     * The two branches differ only in the strip fetch. Since loadHotActivityData drops empty
     * results, an empty strip is fetched again on every page load.
     */
    override fun loadData(page: Int): Single<PageData> = if (dataItems.size == 0) {
        loadHotActivityData()
        if (currentType == TYPE_HOT) {
            loadHotRecommendListData(page)
        } else {
            loadListDataByType(currentType, page)
        }
    } else {
        if (currentType == TYPE_HOT) {
            loadHotRecommendListData(page)
        } else {
            loadListDataByType(currentType, page)
        }
    }


    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        adapterWrapper.setHeaderView(generateHeaderView())
        // Created here, so onFragmentVisibleChange and the category callback reach it null-safely
        // in case they run before the adapter is set up.
        listPlayHelper = ListPlayHelper(this.recyclerView)
        val linker = TimelineLinker(listPlayHelper)
        val flow = multiTypeAdapter.register(PostViewModel::class.java)
        // Registers all of the linker's binders for PostViewModel; the linker then picks one
        // binder per item.
        flow.to(*linker.itemViewBinders).withClassLinker(linker)

        multiTypeAdapter.register(AdvertCard::class.java)
                .to(AdvertCardViewBinder(), CheckInCardViewBinder())
                .withClassLinker(ClassLinker<AdvertCard> { _, advertCard ->
                    if ("checkin" == advertCard.type) {
                        return@ClassLinker CheckInCardViewBinder::class.java

                    } else {
                        return@ClassLinker AdvertCardViewBinder::class.java
                    }
                })

        multiTypeAdapter.register(HotRecommendUserList::class.java, RecommendUserViewBinder())

    }

    /**
     * 优质动态的 headerView
     */
    private fun generateHeaderView(): View {
        val headerView = View.inflate(context, R.layout.layout_choiceness_header, null)
        val hotAty = headerView.findViewById<RecyclerView>(R.id.rv_hot_aty)
        hotAty.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        hotAtyAdapter.register(HotAty::class.java, HotAtyCardViewBinder())

        hotAty.adapter = hotAtyAdapter

        val tv_type = headerView.findViewById<TextView>(R.id.tv_type)
        // Page 1 and lastLoadTime 0 make requestData fetch the first page of the new category at
        // once, without the hot-feed throttle cancelling it.
        val function: (PostCategory) -> Unit = { postCategory ->
            tv_type.setText(postCategory.title)
            mCurrentPage = 1
            currentType = postCategory.slug
            listPlayHelper?.togglePlayer(false)
            lastLoadTime = 0
            requestData()
        }
        // Asserts context is non-null, so the header must be built while the fragment is attached.
        pop = NewTypeSelectPW(context!!, function)
        tv_type.setOnClickListener { v ->
            pop?.show(v)
            // Dims the window to 40% while the picker is open; the dismiss listener below restores
            // full opacity.
            ViewUtils.backgroundAlpha(activity, 0.4f)
        }

        pop?.setOnDismissListener {
            ViewUtils.backgroundAlpha(activity, 1.0f)
        }

        return headerView
    }

    /**
     *  加载优质动态的数据
     * @param page 页码
     */
    private fun loadHotRecommendListData(page: Int): Single<PageData> {
        val isFirstLoad = page == 1

        return StatusRepository.listHotRecommend(isFirstLoad, page)
                .doOnSuccess { result ->
                    if (isFragmentVisible) {
                        // Toasts only while visible: a positive count on page 1 reports how many
                        // posts were recommended, and a zero count on any page reports there is
                        // nothing more.
                        if (result.count > 0 && mCurrentPage == 1) {
                            BHToastUtil.showTopMsg("为你推荐了" + result.count + "条动态")
                        }
                        if (result.count <= 0) {
                            BHToastUtil.showTopMsg("没有更多内容了")
                        }
                    }
                }
                .map { result ->
                    val pageData = PageData(null, Integer.MAX_VALUE, 1, null)
                    // Each post's created_at is blanked before wrapping it in a PostViewModel.
                    result.posts?.forEach {
                        it.created_at = ""
                        val itemPostVM = PostViewModel(it, "belong_ui_timeline_card_category")
                        pageData.dataList.add(itemPostVM)
                    }
                    result.common_ads?.forEach {
                        // Ad pos is 1-based and ads are inserted in list order, so earlier inserts
                        // shift later ones. With 10 posts, pos 3 goes to index 2 and pos 15 is
                        // appended. A pos of 0 or less is skipped.
                        if (it.pos - 1 >= 0) {
                            if (it.pos - 1 < pageData.dataList.size) {
                                pageData.dataList.add(it.pos - 1, it)
                            } else {
                                pageData.dataList.add(it)
                            }
                        }
                    }

                    val recommend_good_users = result.recommend_good_users
                    if (recommend_good_users != null && !recommend_good_users.data.isEmpty()) {
                        // Unlike ads, the users block has no append fallback. With 12 items, pos
                        // 13 gives index 12, which is past index 11, so the block is dropped.
                        if (recommend_good_users.pos - 1 >= 0 && recommend_good_users.pos - 1 <= pageData.dataList.size - 1) {
                            pageData.dataList.add(recommend_good_users.pos - 1,  HotRecommendUserList(recommend_good_users.data))
                        }
                    }
                    pageData
                }.doOnSubscribe { disposable ->
                    if (System.currentTimeMillis() < lastLoadTime + loadTimeInterval && page == 1) {
                        // A page 1 request within loadTimeInterval of the last one is disposed
                        // before it runs, and resetLoadingView clears the refresh indicator.
                        disposable.dispose()
                        resetLoadingView()
                    } else {
                        // Only loads that pass the throttle, or later pages, record the time.
                        lastLoadTime = System.currentTimeMillis()
                    }
                }
    }

    /**
     *  加载底部列表数据
     * @param page 页码
     */
    private fun loadListDataByType(type: String, page: Int): Single<PageData> {

        // The category feed has no throttle, ads, recommended users or toasts.
        return StatusRepository.listByChoicenessCategory(type, page)
                .map { result ->
                    val pageData = PageData(null, Integer.MAX_VALUE, 1, null)
                    result.posts?.forEach {
                        it.created_at = ""
                        val itemPostVM = PostViewModel(it, "belong_ui_timeline_card_category")
                        pageData.dataList.add(itemPostVM)
                    }
                    pageData
                }
    }

    /**
     *  加载内部的活动item
     */
    @SuppressLint("CheckResult")
    private fun loadHotActivityData() {
        // Bound to the fragment lifecycle. Results are appended without clearing, and empty
        // results are filtered out before they reach the strip.
        StatusRepository.listHotActivity().compose(bindToLifecycle())
                .filter { t -> t.isNotEmpty() }
                .subscribe(Consumer {
                    (hotAtyAdapter.items as MutableList<Any>).addAll(it)
                    hotAtyAdapter.notifyDataSetChanged()
                }, HttpErrorConsumer())
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // Playback follows fragment visibility.
        listPlayHelper?.togglePlayer(isVisible)
    }

    override fun onDestroyView() {
        // Removes the AppConfig entry keyed by HealthPunchDetailActivity.SOURCE before the view is
        // torn down.
        AppConfig.getInstance().delete(HealthPunchDetailActivity.SOURCE)
        super.onDestroyView()

    }
}
