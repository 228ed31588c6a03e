/*
 * Fragment for the shop home screen. It shows a top banner carousel, up to seven promotional
 * modules in three grid rows, a five-column category grid and a two-column "popular recommend"
 * goods list that pages in as the outer scroll view nears its bottom. Network loading is handed to
 * ShopHelper, which reports back through the ShopHelperListener overrides: initHeader,
 * initCategoriseData, initPopularRecommendRv, the recommend success and error callbacks,
 * loadDataError and refreshingView. Paging state is mPage, mTotalPage, loadingMore and mId, and
 * loadData resets all of it. The cart badge is refreshed in onResume, and the message badge is
 * seeded from MainActivity and then updated through EventBus events.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.BaseFragment
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.Helper
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.app.shop.ui.activity.ShopHomeCategoryActivity
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.event.MessageEvent
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.shop.model.ShopSearchApiResult
import com.veldatia.one.shop.util.toShopCartActivity
import com.veldatia.one.ui.SearchCommodityActivity
import com.veldatia.one.ui.adapter.binder.ShopHomeCategoriseTabViewBinder
import com.veldatia.one.ui.adapter.binder.ShopHomeCategoryViewBinder
import com.veldatia.one.ui.fragment.PopAdvertisementFragment
import com.veldatia.one.ui.helper.shop.ShopHelper
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.FeedBackSwitcher
import com.veldatia.one.utils.ShopHomeCountdownHelper
import com.veldatia.one.utils.ShopUtils
import com.veldatia.one.utils.customer.CustomerServiceHelper
import com.belnofen.common_library.model.other.DiscoverRecommend
import com.belnofen.common_library.model.shop.Category
import com.belnofen.common_library.model.shop.Good
import com.belnofen.common_library.model.shop.ShopCategory
import com.belnofen.common_library.model.shop.ShopHome
import com.belnofen.common_library.net.isRequest
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import q.rorbin.badgeview.QBadgeView

/**
 * Clicks on the search box, cart, message and floating button all arrive in
 * avoidMultipleClickListener. The ShopHelper callbacks drive every data-dependent part of the
 * view.
 */
class ShopFragmentV2 : BaseFragment(), OnAvoidMultipleClickListener, ShopHelper.ShopHelperListener {

    companion object {
        /**
         * Takes no arguments, because all state is built in onViewCreated and the helper
         * callbacks.
         */
        @JvmStatic
        fun newInstance() = ShopFragmentV2()
    }

    private lateinit var mAdapter: MultiTypeAdapter

    private lateinit var mHomeCategoryAdapter: MultiTypeAdapter

    /**
     * One-based index of the next recommend page to request. Only a successful load advances it,
     * and loadData sets it back to 1.
     */
    private var mPage = 1

    /**
     * The adapter holds this same list instance, so it must be changed in place (clear/addAll) and
     * followed by a notify call rather than replaced.
     */
    private var mItems = Items()

    /**
     * Backing list of the category grid adapter. It holds the displayed categories and, like
     * mItems, is mutated in place.
     */
    private var mCategoryItems = Items()

    /**
     * Full category list passed to ShopHomeCategoryActivity together with the clicked grid
     * position. The grid itself shows mCategoryItems.
     */
    private var mCategoryRealData: ArrayList<Category> = arrayListOf()

    /**
     * Page count reported by the server after each successful page. loadPopularRecommendData stops
     * once mPage exceeds it: with total_pages 3, the third success leaves mPage at 4, and no
     * further request is made.
     */
    private var mTotalPage = Integer.MAX_VALUE

    /**
     * Set when a scroll triggers a page request. It is cleared on success, on error and by
     * loadData, so repeated scroll events during one request do not fire duplicates.
     */
    private var loadingMore = false

    /**
     * Category id used for every recommend page request. It is taken from the first ShopHome
     * category in initPopularRecommendRv.
     */
    private var mId: Long = 0

    /**
     * Created on first access. initSecondRowGridBanner binds the flash-sale countdown through it
     * and onDestroy releases it.
     */
    private val countdownHelper: ShopHomeCountdownHelper by lazy {
        ShopHomeCountdownHelper(this)
    }

    private lateinit var mCartUnreadCountView: QBadgeView

    private lateinit var mMsgUnreadCountView: QBadgeView

    /**
     * Last successful search suggestion. It is null until getHotSearchGoodName succeeds, and it is
     * passed as-is to SearchCommodityActivity.
     */
    private var mRecommendSearch: ShopSearchApiResult? = null

    /**
     * Created in onViewCreated. Calls through it use safe calls, so they do nothing while it is
     * null.
     */
    private var mShopHelper: ShopHelper? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_shop_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper must exist before loadData runs at the end of this method. The !! calls throw
        // if the fragment is not attached.
        mShopHelper = ShopHelper(activity!!, context!!, this)
        mShopHelper?.onCreate(savedInstanceState)
        // Pushes the title bar below the status bar on API 19 and above. Below that, no padding is
        // added.
        requireView().findViewById<View>(R.id.titleLayout).setPadding(0, if (Build.VERSION.SDK_INT >= 19) ViewUtils.getStatusBarHeight() else 0, 0, 0)
        initRefreshView()
        initRecyclerView()
        initCountView()
        initListener()
        // loadData touches mAdapter and mHomeCategoryAdapter, which are lateinit and assigned in
        // initRecyclerView, so this call must stay after initRecyclerView.
        loadData()
        showPopAdvertisement()
    }

    private fun initRecyclerView() {
        mAdapter = MultiTypeAdapter(mItems)
        // Only Good is registered, so mItems must contain Good objects only.
        mAdapter.register(Good::class.java, ShopHomeCategoryViewBinder())

        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling.
        // This is why load-more watches that scroll view rather than this RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).isFocusable = false

        mHomeCategoryAdapter = MultiTypeAdapter(mCategoryItems)
        shopHomeCategoriseTabViewBinder = ShopHomeCategoriseTabViewBinder()
        mHomeCategoryAdapter.register(Category::class.java, shopHomeCategoriseTabViewBinder)
        // Five categories per row.
        requireView().findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(context!!, 5)
        requireView().findViewById<RecyclerView>(R.id.rv_category).adapter = mHomeCategoryAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_category).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_category).isFocusable = false

        // Unregistered in onDestroy.
        shopHomeCategoriseTabViewBinder.registerCategoryClickListener(object : ShopHomeCategoriseTabViewBinder.CategoryClickListener {
            override fun onCategoryClickListener(view: View, position: Int) {
                // The bounds check skips clicks whose position no longer exists, for example after
                // loadData has cleared mCategoryItems.
                if (position < ListUtil.getSize(mCategoryItems) && position > -1) {
                    val category = mCategoryItems[position] as Category
                    SensorsUtils.toStoreCategory(context, category.name)
                    // The position refers to mCategoryItems but is handed over with
                    // mCategoryRealData, so both lists are expected to share the same order.
                    ShopHomeCategoryActivity.comeOnBaby(view.context, mCategoryRealData, position)
                }
            }

        })
    }

    private fun initRefreshView() {
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.primary_green_color))
        // Pull-to-refresh runs the same full reload as the first load.
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener {
            loadData()
        }
        // The spinner starts on immediately and is turned off through refreshingView or
        // loadDataError.
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
    }

    private fun initCountView() {
        // Both badges start hidden. The message badge gets its first number below and later ones
        // from onEventMainThread; the cart badge is filled by getCartsCount.
        mCartUnreadCountView = QBadgeView(activity)
        mMsgUnreadCountView = QBadgeView(activity)
        mCartUnreadCountView.bindTarget(requireView().findViewById(R.id.fl_cart))
        mCartUnreadCountView.setBadgeTextColor(Color.WHITE)
        mCartUnreadCountView.setShowShadow(false)
        mCartUnreadCountView.setBadgeBackgroundColor(ContextCompat.getColor(activity, R.color.primary_red_color))
        mCartUnreadCountView.hide(true)
        mMsgUnreadCountView.bindTarget(requireView().findViewById(R.id.fl_msg))
        mMsgUnreadCountView.setBadgeTextColor(Color.WHITE)
        mMsgUnreadCountView.setShowShadow(false)
        mMsgUnreadCountView.setBadgeBackgroundColor(ContextCompat.getColor(activity, R.color.primary_red_color))
        mMsgUnreadCountView.hide(true)
        // Seeds the message badge only when hosted by MainActivity.
        if ((activity) is MainActivity) {
            mMsgUnreadCountView.setBadgeNumber((activity as MainActivity).messageCount)
        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_search).setOnAvoidMultipleClickListener(listener = this)
        requireView().findViewById<FrameLayout>(R.id.fl_cart).setOnAvoidMultipleClickListener(listener = this)
        requireView().findViewById<FrameLayout>(R.id.fl_msg).setOnAvoidMultipleClickListener(listener = this)
        requireView().findViewById<ImageView>(R.id.fab_button).setOnAvoidMultipleClickListener(listener = this)
        // Every scroll event runs both the load-more check and the pinned-title check.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            goodsListLoadMore(scrollView, scrollY, oldScrollY)
            ceilingViewProcess(scrollY)
        })
    }

    /**
     * Shows a pinned copy of the recommend title once the scroll offset reaches the title's top.
     * For example, with top 1200, scrollY 1250 shows it and 1100 hides it.
     */
    private fun ceilingViewProcess(scrollY: Int) {
        // A top of 0 means the title has not been laid out yet. Without this return, any scrollY
        // of 0 or more would show the pinned copy.
        if (requireView().findViewById<TextView>(R.id.tv_popular_recommend).top == 0) {
            return
        }
        if (scrollY >= requireView().findViewById<TextView>(R.id.tv_popular_recommend).top) {
            requireView().findViewById<TextView>(R.id.tv_ceiling_popular_recommend).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_ceiling_popular_recommend).visibility = View.GONE
        }
    }

    /**
     * Requests the next recommend page when the user scrolls down near the end of the content. It
     * returns early until the list has a laid-out first item, whose height serves as the row
     * estimate.
     */
    private fun goodsListLoadMore(scrollView: NestedScrollView, scrollY: Int, oldScrollY: Int) {
        if (requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend) == null || requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).adapter == null || requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).layoutManager == null || requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).layoutManager.findViewByPosition(0) == null) {
            return
        }
        val adapter = requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).adapter
        val itemCount = adapter.itemCount
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rv_popular_recommend).layoutManager
        val view = layoutManager.findViewByPosition(0)
        val viewGroup = scrollView.getChildAt(0)
        // Height of the scroll view's single child, which is the full content height.
        val scrollViewMeasuredHeight = viewGroup.height
        // scroll offset from which the next page is loaded: two item heights before the bottom
        val controlBlank = scrollViewMeasuredHeight - view!!.height * 2 - scrollView.height
        // Worked example: content 5000, item 400, viewport 1800 gives controlBlank 2400, so a
        // downward scroll reaching scrollY 2400 triggers. The positive delta limits this to
        // downward scrolls. itemCount > 0 leaves page 1 to initPopularRecommendRv.
        if (loadingMore.not() && scrollY - oldScrollY > 0 && itemCount > 0 && scrollY - controlBlank >= 0) {
            // Set before the request, so scroll events arriving while it is in flight are ignored.
            loadingMore = true
            loadPopularRecommendData()
        }
    }

    /**
     * Resets paging state for a fresh first page. mTotalPage goes back to Int.MAX_VALUE so the
     * first page always passes the page check, and the cleared item lists are redrawn at once.
     */
    fun loadData() {
        mShopHelper?.loadData()
        loadingMore = false
        mPage = 1
        mItems.clear()
        mAdapter.notifyDataSetChanged()
        mCategoryItems.clear()
        mHomeCategoryAdapter.notifyDataSetChanged()
        mTotalPage = Integer.MAX_VALUE
    }

    override fun loadDataError() {
        // Only stops the spinner. The lists cleared by loadData stay empty until the next refresh.
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
    }

    /**
     * The displayed categories are appended to the list cleared by loadData. An empty list hides
     * the whole grid instead.
     */
    override fun initCategoriseData(categories: List<Category>, realCategorise: List<Category>) {
        mCategoryRealData = realCategorise as ArrayList<Category>
        if (ListUtil.isEmpty(categories).not()) {
            requireView().findViewById<RecyclerView>(R.id.rv_category).visibility = View.VISIBLE
            mCategoryItems.addAll(categories)
            mHomeCategoryAdapter.notifyDataSetChanged()
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_category).visibility = View.GONE
        }
    }

    /**
     * When this returns early, loadingMore stays true from goodsListLoadMore, so later scrolls
     * make no calls until loadData resets it.
     */
    private fun loadPopularRecommendData() {
        if (mPage > mTotalPage) return
        mShopHelper?.loadPopularRecommendData(mId, mPage)
    }

    /**
     * Appends one recommend page and updates paging. mPage moves past the page just received, and
     * mTotalPage takes the server count.
     */
    override fun loadPopularRecommendDataSuccess(shopCategory: ShopCategory) {
        loadingMore = false
        mPage++
        mTotalPage = shopCategory.total_pages
        if (shopCategory.banner_showcases != null && shopCategory.banner_showcases.size != 0) {
            requireView().findViewById<ImageView>(R.id.iv_banner).visibility = View.VISIBLE
            var layoutParams = requireView().findViewById<ImageView>(R.id.iv_banner).layoutParams
            // Banner height keeps the first showcase's aspect ratio at full screen width. For
            // example, on a 1080 px screen a 750x300 photo gives 1080 × 0.4 = 432 px.
            layoutParams.height = ((ViewUtils.getScreenWidth(activity) * (shopCategory.banner_showcases[0].default_photo_height.toFloat() / shopCategory.banner_showcases[0].default_photo_width).toFloat()).toInt())
            requireView().findViewById<ImageView>(R.id.iv_banner).layoutParams = layoutParams
            requireView().findViewById<ImageView>(R.id.iv_banner).load(shopCategory.banner_showcases[0].default_photo_url)
            // Only the first banner showcase is shown and clickable.
            requireView().findViewById<ImageView>(R.id.iv_banner).setOnAvoidMultipleClickListener(listener = {
                ShopUtils.handleExhibit(activity, shopCategory.banner_showcases[0])
            })
        } else {
            requireView().findViewById<ImageView>(R.id.iv_banner).visibility = View.GONE
        }

        mItems.addAll(shopCategory.goods)
        // Sizes are equal only when the list was empty before this page, which calls for a full
        // redraw. Otherwise only the new range is inserted: 20 existing plus 20 new gives an
        // insert at index 20 with count 20.
        if (mItems.size == shopCategory.goods.size) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemRangeInserted(mItems.size - shopCategory.goods.size, shopCategory.goods.size)
        }
    }

    override fun loadPopularRecommendDataError() {
        // Only clears the flag, so mPage is unchanged and the next downward scroll past the
        // threshold retries the same page.
        loadingMore = false
    }

    override fun refreshingView(show: Boolean) {
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = show
    }

    override fun initHeader(shopHome: ShopHome) {
        // Both steps read only the given ShopHome.
        initTopBanner(shopHome)
        initGridBanner(shopHome)
    }

    /**
     * The carousel is 34 dp narrower than the screen, and its height follows the first showcase's
     * ratio. For example, on a 1080 px screen at density 3 the width is 978, and a 690x300 photo
     * gives about 425. With no showcases, the layout's own height is kept.
     */
    private fun initTopBanner(shopHome: ShopHome) {
        val layoutParams = requireView().findViewById<CommonBanner>(R.id.vp_banner).layoutParams
        layoutParams.width = (ViewUtils.getScreenWidth(activity) - ViewUtils.dip2px(activity, 34f))
        if (ListUtil.isEmpty(shopHome.banner_showcases).not()) {
            layoutParams.height = (layoutParams.width * (shopHome.banner_showcases[0].default_photo_height.toFloat() / shopHome.banner_showcases[0].default_photo_width)).toInt()
        }
        // One BannerData per showcase in the same order, so a banner position indexes
        // banner_showcases directly.
        val bannerData = shopHome.banner_showcases.map { DiscoverRecommend.BannerData(it.page_title, it.exhibit, it.default_photo_url) }
        requireView().findViewById<CommonBanner>(R.id.vp_banner).bannerView.setOnBannerListener { position ->
            if (TextUtils.isEmpty(shopHome.banner_showcases[position].toShowcase().exhibit).not()) {
                val uri = shopHome.banner_showcases[position].toShowcase().exhibit
                // For exhibits with this scheme prefix, the source value is stored in AppConfig
                // before the link is handled.
                if (uri.startsWith("boohee://live/")) {
                    AppConfig.getInstance().put("app_live_view", "store_page_banner")
                }
            }
            MobclickAgent.onEvent(activity, "shop_clickBigBanner")
            ShopUtils.handleExhibit(activity, shopHome.banner_showcases[position].toShowcase())
            SensorsUtils.toStoreBanner(activity, shopHome.banner_showcases[position].id.toString())
        }
        requireView().findViewById<CommonBanner>(R.id.vp_banner).setData(bannerData)
        // Touches anywhere on fl_parent are forwarded to the carousel, so drags beside its
        // narrower bounds still move it. Its dispatch result decides whether the touch is
        // consumed.
        requireView().findViewById<FrameLayout>(R.id.fl_parent).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return requireView().findViewById<CommonBanner>(R.id.vp_banner).dispatchTouchEvent(event)
            }
        })
    }

    /**
     * Each row reads fixed shop_modules indexes: row 1 uses 0–1, row 2 uses 2–3 and row 3 uses
     * 4–6. So the list needs at least seven entries, and each row's visibility follows only the
     * display flag of its first module.
     */
    private fun initGridBanner(shopHome: ShopHome) {
        initFirstRowGridBanner(shopHome)
        initSecondRowGridBanner(shopHome)
        initThirdRowGridBanner(shopHome)
    }

    /**
     * Every cell follows the same pattern. An animated "new" tag is shown when isShowNewTag allows
     * it. Clicking stops and hides the tag, stores the tag under the cell index so it stays hidden
     * later, sends analytics and then opens redirect_url.
     */
    private fun initFirstRowGridBanner(shopHome: ShopHome) {
        if (shopHome.shop_modules[0].display.not()) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_row1).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_row1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.row1_left_title).text = shopHome.shop_modules[0].title.emptyProcess()
            requireView().findViewById<TextView>(R.id.row1_left_subtitle).text = shopHome.shop_modules[0].sub_title.emptyProcess()
            requireView().findViewById<ImageView>(R.id.row1_left_iv1).load(shopHome.shop_modules[0].picture_url1)
            if (isShowNewTag(0, shopHome.shop_modules[0].new_tag)) {
                requireView().findViewById<ImageView>(R.id.iv_tag1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tag1).setImageResource(R.drawable.shop_home_new_tag)
                // The cast relies on shop_home_new_tag being an animation drawable.
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag1).drawable as AnimationDrawable
                animation.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tag1).visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.row1_left).setOnAvoidMultipleClickListener {
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag1).drawable
                // A type check rather than a cast, because the tag may never have been given the
                // animation when isShowNewTag was false.
                if (animation is AnimationDrawable) {
                    animation.stop()
                }
                requireView().findViewById<ImageView>(R.id.iv_tag1).visibility = View.GONE
                // Storing the current tag under index 0 makes isShowNewTag(0, sameTag) return
                // false on later loads.
                OnePreference.setShowHomeNewTagRecord(0, shopHome.shop_modules[0].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_1")
                SensorsUtils.toStorePromotion(activity, shopHome.shop_modules[0].redirect_url)
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[0].redirect_url)
            }

            requireView().findViewById<TextView>(R.id.row1_right_title).text = shopHome.shop_modules[1].title.emptyProcess()
            requireView().findViewById<TextView>(R.id.row1_right_subtitle).text = shopHome.shop_modules[1].sub_title.emptyProcess()
            requireView().findViewById<ImageView>(R.id.row1_right_iv1).load(shopHome.shop_modules[1].picture_url1)
            if (isShowNewTag(1, shopHome.shop_modules[1].new_tag)) {
                requireView().findViewById<ImageView>(R.id.iv_tag2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tag2).setImageResource(R.drawable.shop_home_new_tag)
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag2).drawable as AnimationDrawable
                animation.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tag2).visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.row1_right).setOnAvoidMultipleClickListener {
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag2).drawable
                if (animation is AnimationDrawable) {
                    animation.stop()
                }
                requireView().findViewById<ImageView>(R.id.iv_tag2).visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(1, shopHome.shop_modules[1].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_2")
                SensorsUtils.toStorePromotion(activity, shopHome.shop_modules[1].redirect_url)
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[1].redirect_url)
            }
        }

    }

    private fun initSecondRowGridBanner(shopHome: ShopHome) {
        if (shopHome.shop_modules[2].display.not()) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_row2).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_row2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.row2_left_title).text = shopHome.shop_modules[2].title.emptyProcess()
            // Instead of subtitle text, this cell shows a countdown bound to the module's
            // flashSale data.
            countdownHelper.bindView(requireView().findViewById<FrameLayout>(R.id.row2_left_subtitle), shopHome.shop_modules[2].flashSale)
            requireView().findViewById<ImageView>(R.id.row2_left_iv1).load(shopHome.shop_modules[2].picture_url1)
            requireView().findViewById<ImageView>(R.id.row2_left_iv2).load(shopHome.shop_modules[2].picture_url2)
            if (isShowNewTag(2, shopHome.shop_modules[2].new_tag)) {
                requireView().findViewById<ImageView>(R.id.iv_tag3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tag3).setImageResource(R.drawable.shop_home_new_tag)
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag3).drawable as AnimationDrawable
                animation.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tag3).visibility = View.GONE
            }
            // Same tag-and-redirect handling as the first row, using index 2 and iv_tag3.
            requireView().findViewById<View>(R.id.row2_left).setOnAvoidMultipleClickListener {
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag3).drawable
                if (animation is AnimationDrawable) {
                    animation.stop()
                }
                requireView().findViewById<ImageView>(R.id.iv_tag3).visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(2, shopHome.shop_modules[2].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_3")
                SensorsUtils.toStorePromotion(activity, shopHome.shop_modules[2].redirect_url)
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[2].redirect_url)
            }

            requireView().findViewById<TextView>(R.id.row2_right_title).text = shopHome.shop_modules[3].title.emptyProcess()
            requireView().findViewById<TextView>(R.id.row2_right_subtitle).text = shopHome.shop_modules[3].sub_title.emptyProcess()
            requireView().findViewById<ImageView>(R.id.row2_right_iv1).load(shopHome.shop_modules[3].picture_url1)
            requireView().findViewById<ImageView>(R.id.row2_right_iv2).load(shopHome.shop_modules[3].picture_url2)
            if (isShowNewTag(3, shopHome.shop_modules[3].new_tag)) {
                requireView().findViewById<ImageView>(R.id.iv_tag4).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tag4).setImageResource(R.drawable.shop_home_new_tag)
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag4).drawable as AnimationDrawable
                animation.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tag4).visibility = View.GONE
            }
            // Index 3 pairs with iv_tag4. The index passed to OnePreference must match the one
            // used in isShowNewTag above.
            requireView().findViewById<View>(R.id.row2_right).setOnAvoidMultipleClickListener {
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag4).drawable
                if (animation is AnimationDrawable) {
                    animation.stop()
                }
                requireView().findViewById<ImageView>(R.id.iv_tag4).visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(3, shopHome.shop_modules[3].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_4")
                SensorsUtils.toStorePromotion(activity, shopHome.shop_modules[3].redirect_url)
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[3].redirect_url)
            }
        }
    }

    private fun initThirdRowGridBanner(shopHome: ShopHome) {
        if (shopHome.shop_modules[4].display.not()) {
            // Hides all three cells of the row, including modules 5 and 6, based on module 4
            // alone.
            requireView().findViewById<ConstraintLayout>(R.id.cl_row3).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_row3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.row3_left_title).text = shopHome.shop_modules[4].title.emptyProcess()
            requireView().findViewById<TextView>(R.id.row3_left_subtitle).text = shopHome.shop_modules[4].sub_title.emptyProcess()
            requireView().findViewById<ImageView>(R.id.row3_left_iv).load(shopHome.shop_modules[4].picture_url1)
            if (isShowNewTag(4, shopHome.shop_modules[4].new_tag)) {
                requireView().findViewById<ImageView>(R.id.iv_tag5).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tag5).setImageResource(R.drawable.shop_home_new_tag)
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag5).drawable as AnimationDrawable
                animation.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tag5).visibility = View.GONE
            }
            requireView().findViewById<View>(R.id.row3_left).setOnAvoidMultipleClickListener {
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag5).drawable
                if (animation is AnimationDrawable) {
                    animation.stop()
                }
                requireView().findViewById<ImageView>(R.id.iv_tag5).visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(4, shopHome.shop_modules[4].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_5")
                SensorsUtils.toStorePromotion(activity, shopHome.shop_modules[4].redirect_url)
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[4].redirect_url)
            }

            requireView().findViewById<TextView>(R.id.row3_right1_title).text = shopHome.shop_modules[5].title.emptyProcess()
            requireView().findViewById<TextView>(R.id.row3_right1_subtitle).text = shopHome.shop_modules[5].sub_title.emptyProcess()
            requireView().findViewById<ImageView>(R.id.row3_right1_iv).load(shopHome.shop_modules[5].picture_url1)
            if (isShowNewTag(5, shopHome.shop_modules[5].new_tag)) {
                requireView().findViewById<ImageView>(R.id.iv_tag6).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tag6).setImageResource(R.drawable.shop_home_new_tag)
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag6).drawable as AnimationDrawable
                animation.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tag6).visibility = View.GONE
            }
            // Same handling as the other cells, with index 5 and iv_tag6.
            requireView().findViewById<View>(R.id.row3_right1).setOnAvoidMultipleClickListener {
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag6).drawable
                if (animation is AnimationDrawable) {
                    animation.stop()
                }
                requireView().findViewById<ImageView>(R.id.iv_tag6).visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(5, shopHome.shop_modules[5].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_6")
                SensorsUtils.toStorePromotion(activity, shopHome.shop_modules[5].redirect_url)
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[5].redirect_url)
            }

            requireView().findViewById<TextView>(R.id.row3_right2_title).text = shopHome.shop_modules[6].title.emptyProcess()
            requireView().findViewById<TextView>(R.id.row3_right2_subtitle).text = shopHome.shop_modules[6].sub_title.emptyProcess()
            requireView().findViewById<ImageView>(R.id.row3_right2_iv).load(shopHome.shop_modules[6].picture_url1)
            if (isShowNewTag(6, shopHome.shop_modules[6].new_tag)) {
                requireView().findViewById<ImageView>(R.id.iv_tag7).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_tag7).setImageResource(R.drawable.shop_home_new_tag)
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag7).drawable as AnimationDrawable
                animation.start()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_tag7).visibility = View.GONE
            }
            // Same handling as the other cells, with index 6 and iv_tag7.
            requireView().findViewById<View>(R.id.row3_right2).setOnAvoidMultipleClickListener {
                val animation = requireView().findViewById<ImageView>(R.id.iv_tag7).drawable
                if (animation is AnimationDrawable) {
                    animation.stop()
                }
                requireView().findViewById<ImageView>(R.id.iv_tag7).visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(6, shopHome.shop_modules[6].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_7")
                SensorsUtils.toStorePromotion(activity, shopHome.shop_modules[6].redirect_url)
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[6].redirect_url)
            }
        }
    }

    /**
     * Starts recommend paging with the first category. With no categories, no request is made, the
     * list stays empty and scroll-driven load-more never fires because itemCount is 0.
     */
    override fun initPopularRecommendRv(shopHome: ShopHome) {
        if (shopHome.categories != null && shopHome.categories.size > 0) {
            mId = shopHome.categories[0].id
            loadPopularRecommendData()
        }
    }

    /**
     * Assigned in initRecyclerView and used again in onDestroy to drop the click listener.
     */
    private lateinit var shopHomeCategoriseTabViewBinder: ShopHomeCategoriseTabViewBinder

    override fun onResume() {
        super.onResume()
        // Auto-scroll runs between onResume and onStop.
        requireView().findViewById<CommonBanner>(R.id.vp_banner)?.startLoop()
        if ((activity) is MainActivity) {
            // Cart count and search suggestion are refreshed only while MainActivity reports
            // position 3.
            if ((activity as MainActivity).currentPosition == 3) {
                getCartsCount()
                getHotSearchGoodName()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<CommonBanner>(R.id.vp_banner)?.stopLoop()
    }

    @SuppressLint("CheckResult")
    fun getHotSearchGoodName() {
        // Runs only when isRequest allows it for this path and a five-minute window (5 × 60 × 1000
        // = 300000 ms). The subscription is bound to the fragment lifecycle.
        if (isRequest("/api/v1/advertisements/search", 5 * 60 * 1000L)) {
            OneRepository.search().compose(bindToLifecycle()).subscribe(Consumer<ShopSearchApiResult> { result ->
                if (result.success == 1) {
                    Helper.showLog("搜索推荐词：$result")
                    mRecommendSearch = result
                    requireView().findViewById<TextView>(R.id.tv_search).text = result.ad.title
                }
            }, HttpErrorConsumer())
        }
    }

    private fun getCartsCount() {
        ShopApi.getCartsCount(activity, object : JsonCallback(activity) {
            override fun ok(json: JSONObject) {
                super.ok(json)
                // optInt yields 0 when quantity is missing.
                val quantity = json.optInt("quantity")
                mCartUnreadCountView.setBadgeNumber(quantity)
            }
        })
    }

    override fun avoidMultipleClickListener(v: View) {
        // Handles the four views registered in initListener. Other ids do nothing.
        when (v.getId()) {
            R.id.fl_cart -> {
                // The source page is stored in AppConfig before the cart screen opens.
                AppConfig.getInstance().put("page_from", ViewUtils.getString(R.string.source_store_page))
                activity.toShopCartActivity()
            }

            R.id.fl_msg -> {
                SensorsUtils.viewInformMessages(activity, resources.getString(R.string.source_store_page))
                AccountRouter.toMsgCategoryActivity()
            }

            R.id.fab_button -> {
                SensorsUtils.enterClickCustomerService(activity, resources.getString(R.string.source_store_page))
                // The choice between chat and the FAQ screen depends on FeedBackSwitcher at click
                // time.
                if (FeedBackSwitcher.isFeedbackTime()) {
                    CustomerServiceHelper.getInstance().startChat(activity, "home")
                } else {
                    CommonQuestionActivity.start(activity, 0)
                }
            }

            R.id.tv_search -> {
                MobclickAgent.onEvent(activity, "other_clickSearch")
                // Passes the stored suggestion, which is null if none has been fetched yet.
                SearchCommodityActivity.comeOnBaby(activity, mRecommendSearch)
            }
        }
    }

    /**
     * An empty or null tag never shows. Otherwise the tag shows unless it equals the value stored
     * for this cell index. For example, stored "a" with server "b" shows it, and after a click
     * stores "b" it is hidden.
     */
    private fun isShowNewTag(poi: Int, newTag: String?): Boolean {
        if (TextUtils.isEmpty(newTag)) {
            return false
        }
        return newTag != OnePreference.getShowHomeNewTagList()[poi]
    }

    private fun showPopAdvertisement() {
        // Uses the child fragment manager, so the pop-up's lifetime follows this fragment.
        PopAdvertisementFragment.show(childFragmentManager, 3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread for the
        // whole fragment lifetime, across view recreation.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the countdown and the category click listener after unregistering from
        // EventBus.
        countdownHelper.destroy()
        shopHomeCategoriseTabViewBinder.unregisterCategoryClickListener()
    }

    override fun onDestroyView() {
        // The helper is told before super, while the view still exists.
        mShopHelper?.onDestroyView()
        super.onDestroyView()
    }

    /**
     * EventBus calls this on the main thread for each MessageEvent, so the badge can be updated
     * directly.
     */
    fun onEventMainThread(messageEvent: MessageEvent) {
        mMsgUnreadCountView.setBadgeNumber(messageEvent.count)
    }
}
