/*
 * Shows the shop home screen inside a single NestedScrollView: a banner pager, up to three rows of
 * promotional modules, a category grid, and a two-column list of recommended goods that loads more
 * pages on scroll, plus badges for cart and message counts. Data comes through ShopHelper:
 * loadData asks it to fetch, and results come back through the ShopHelperListener methods this
 * fragment overrides. initPopularRecommendRv takes the first category's id and requests page 1,
 * and the scroll listener requests each later page. mPage, mTotalPage and isLoadingMore form the
 * paging state shared by loadData, the scroll logic and the success and error callbacks. The views
 * and adapters must exist before the first callback arrives, so onViewCreated sets them up before
 * calling loadData.
 */
package com.veldatia.one.ui.fragment

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.Helper
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.widgets.transformer.GalleryTransformer
import com.veldatia.one.R
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.event.MessageEvent
import com.belnofen.common_library.model.shop.BannerShowcase
import com.belnofen.common_library.model.shop.Category
import com.belnofen.common_library.model.shop.Good
import com.belnofen.common_library.model.shop.ShopCategory
import com.belnofen.common_library.model.shop.ShopHome
import com.belnofen.common_library.model.shop.Showcase
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.shop.NewCartActivity
import com.veldatia.one.shop.ShopHomeGoodsListItemDecoration
import com.veldatia.one.shop.model.ShopSearchApiResult
import com.veldatia.one.ui.CommonQuestionActivity
import com.veldatia.one.ui.MainActivity
import com.veldatia.one.ui.SearchCommodityActivity
import com.veldatia.one.ui.ShopHomeCategoryActivity
import com.veldatia.one.ui.adapter.ShopHomeBannerAdapter
import com.veldatia.one.ui.adapter.ViewBinder.ShopHomeCategoriseTabViewBinder
import com.veldatia.one.ui.adapter.ViewBinder.ShopHomeCategoryViewBinder
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.ui.helper.shop.ShopHelper
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.FeedBackSwitcher
import com.belnofen.common_library.utils.ListUtil
import com.veldatia.one.utils.MeiQiaHelper
import com.veldatia.one.utils.ShopHomeCountdownHelper
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.utils.ViewUtils
import com.veldatia.one.widgets.ShopVPIndicator
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_shop_v2.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.json.JSONObject

import q.rorbin.badgeview.QBadgeView

/**
 * Receives its own debounced clicks through avoidMultipleClickListener and the helper's fetch
 * results through the ShopHelperListener callbacks.
 */
class ShopFragmentV2 : BaseFragment(), OnAvoidMultipleClickListener, ShopHelper.ShopHelperListener {

    /**
     * Both badges are created in initCountView; onResume, getCartsCount and onEventMainThread only
     * update their numbers afterwards.
     */
    private lateinit var mCartUnreadCountView: QBadgeView
    private lateinit var mMsgUnreadCountView: QBadgeView
    private var mShopHelper: ShopHelper? = null
    private var mRecommendSearch: ShopSearchApiResult? = null
    /**
     * The next page to request. It starts at 1, is advanced only in
     * loadPopularRecommendDataSuccess, and loadData resets it.
     */
    private var mPage = 1
    /**
     * Set when a load-more request is started and cleared on success, on error or by loadData, so
     * scrolling cannot start a second request while one is pending.
     */
    var isLoadingMore = false
    /**
     * Category id used for the recommendation pages; it stays 0 until initPopularRecommendRv finds
     * a first category.
     */
    private var mId = 0L
    /**
     * mAdapter is built on this same list instance, so the code changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private var mItems = Items()
    private var mCategoryItems = Items()
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mHomeCategoryAdapter: MultiTypeAdapter
    private lateinit var shopHomeCategoriseTabViewBinder: ShopHomeCategoriseTabViewBinder
    /**
     * The full category list handed to ShopHomeCategoryActivity, kept apart from the display list
     * mCategoryItems.
     */
    private var mCategoryRealData = arrayListOf<Category>()
    /**
     * Created on first use. Because onDestroy calls destroy on it, it is also created there if no
     * countdown was ever bound.
     */
    private val countdownHelper by lazy {
        ShopHomeCountdownHelper(this@ShopFragmentV2)
    }
    /**
     * Stays at Int.MAX_VALUE until a page reports total_pages, so the page-limit check never
     * blocks the first request.
     */
    private var mTotalPage = Int.MAX_VALUE
    /**
     * Kept so the previous indicator can be detached when initHeader rebuilds the banner on a
     * refresh.
     */
    private var mBannerIndicator: ShopVPIndicator? = null

    companion object {
        @JvmStatic
        fun newInstance(): ShopFragmentV2 {
            return ShopFragmentV2()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_shop_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper has to exist before loadData runs at the end of this method, and it gets the
        // saved state first.
        mShopHelper = ShopHelper(activity, context, this)
        mShopHelper?.onCreate(savedInstanceState)
        // On API 19 and above, top padding equal to the status bar height keeps the title row
        // clear of the status bar.
        titleLayout.setPadding(0, if (Build.VERSION.SDK_INT >= 19) ViewUtils.getStatusBarHeight() else 0, 0, 0)
        // The refresh view, lists, badges and listeners are all set up before loadData, because
        // the helper callbacks write into these adapters and views.
        initRefreshView()
        initRecyclerView()
        initCountView()
        initListener()
        loadData()
        showPopAdvertisement()
    }

    private fun initRecyclerView() {
        mAdapter = MultiTypeAdapter(mItems)
        mAdapter.register(Good::class.java, ShopHomeCategoryViewBinder())
        rv_popular_recommend.layoutManager = GridLayoutManager(activity, 2)
        rv_popular_recommend.adapter = mAdapter
        rv_popular_recommend.addItemDecoration(ShopHomeGoodsListItemDecoration())
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, so
        // load-more is detected from its scroll position rather than from the RecyclerView.
        rv_popular_recommend.isNestedScrollingEnabled = false
        rv_popular_recommend.isFocusable = false

        mHomeCategoryAdapter = MultiTypeAdapter(mCategoryItems)
        shopHomeCategoriseTabViewBinder = ShopHomeCategoriseTabViewBinder()
        mHomeCategoryAdapter.register(Category::class.java, shopHomeCategoriseTabViewBinder)
        // Categories are laid out five per row.
        rv_category.layoutManager = GridLayoutManager(context!!, 5)
        rv_category.adapter = mHomeCategoryAdapter
        rv_category.isNestedScrollingEnabled = false
        rv_category.isFocusable = false
        shopHomeCategoriseTabViewBinder.registerCategoryClickListener(object : ShopHomeCategoriseTabViewBinder.CategoryClickListener {
            override fun onCategoryClickListener(view: View, position: Int) {
                // A negative position means there is no valid item, so such clicks are ignored.
                if (position > -1) {
                    // Passes the full category list with the clicked position, not the display
                    // list.
                    ShopHomeCategoryActivity.comeOnBaby(view.context, mCategoryRealData, position)
                }
            }

        })
    }

    private fun initRefreshView() {
        swipe_refresh_layout?.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.primary_green_color))
        swipe_refresh_layout?.setOnRefreshListener {
            loadData()
        }
        // The spinner starts at once because loadData runs right after setup. initHeader or
        // loadDataError turns it off.
        swipe_refresh_layout?.isRefreshing = true
    }

    /**
     * Both badges start hidden. The message badge is seeded from MainActivity's count when hosted
     * there; later counts come from onEventMainThread.
     */
    private fun initCountView() {
        mCartUnreadCountView = QBadgeView(activity)
        mMsgUnreadCountView = QBadgeView(activity)
        mCartUnreadCountView.bindTarget(fl_cart)
        mCartUnreadCountView.setBadgeTextColor(Color.WHITE)
        mCartUnreadCountView.setShowShadow(false)
        mCartUnreadCountView.setBadgeBackgroundColor(ContextCompat.getColor(activity, R.color.primary_red_color))
        mCartUnreadCountView.hide(true)

        mMsgUnreadCountView.bindTarget(fl_msg)
        mMsgUnreadCountView.setBadgeTextColor(Color.WHITE)
        mMsgUnreadCountView.setShowShadow(false)
        mMsgUnreadCountView.setBadgeBackgroundColor(ContextCompat.getColor(activity, R.color.primary_red_color))
        mMsgUnreadCountView.hide(true)
        if (activity is MainActivity) {
            mMsgUnreadCountView.setBadgeNumber((activity as MainActivity).messageCount)
        }
    }

    private fun initListener() {
        tv_search.setOnAvoidMultipleClickListener(this)
        fl_cart.setOnAvoidMultipleClickListener(this)
        fl_msg.setOnAvoidMultipleClickListener(this)
        fab_button.setOnAvoidMultipleClickListener(this)
        // Every scroll change runs both the load-more check and the pinned-header toggle.
        scrollView.setOnScrollChangeListener { scrollView: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            goodsListLoadMore(scrollView, scrollY, oldScrollY)
            //悬浮栏
            ceilingViewProcess(scrollY)
        }
    }

    /** 悬浮栏 */
    private fun ceilingViewProcess(scrollY: Int) {
        // A top of 0 is treated as not yet laid out, and the toggle is skipped. Otherwise the
        // pinned copy shows once scrolling reaches the real header's top.
        if (tv_popular_recommend.top != 0) {
            if (scrollY >= tv_popular_recommend.top) {
                tv_ceiling_popular_recommend.visibility = View.VISIBLE
            } else {
                tv_ceiling_popular_recommend.visibility = View.GONE
            }
        }
    }

    /** 商品列表上拉加载逻辑 */
    private fun goodsListLoadMore(scrollView: NestedScrollView, scrollY: Int, oldScrollY: Int) {
        // findViewByPosition(0) returns null until the first goods cell is laid out, so nothing
        // happens while the list is empty or not yet bound.
        if (rv_popular_recommend != null && rv_popular_recommend.adapter != null &&
                rv_popular_recommend.layoutManager != null && rv_popular_recommend.layoutManager.findViewByPosition(0) != null) {
            val adapter = rv_popular_recommend.adapter
            val totalItemCount = adapter.itemCount
            val firstChild = rv_popular_recommend.layoutManager.findViewByPosition(0)
            val child: View = scrollView.getChildAt(0)
            // The threshold is two cell heights short of the end of the content. With content
            // 5000, a cell 300 high and a viewport of 1800: diff = 5000 - 600 - 1800 = 2600, out
            // of a maximum scrollY of 3200.
            val diff: Int = child.height - firstChild.height * 2 - scrollView.height
            // Fires only when no load is pending, the scroll is downward, the list is not empty
            // and the threshold has been passed.
            if (!isLoadingMore &&
                    scrollY - oldScrollY > 0 &&
                    !(totalItemCount <= 0) &&
                    scrollY - diff >= 0
            ) {
                isLoadingMore = true
                // If mPage has passed mTotalPage, no request is made and isLoadingMore stays true,
                // so no more attempts happen until loadData resets it.
                loadPopularRecommendData()
            }
        }
    }

    /**
     * Public entry point for pull-to-refresh and the first load. It starts the helper fetch and
     * then resets the paging state and empties both lists, so the results that arrive next fill
     * empty lists.
     */
    fun loadData() {
        mShopHelper?.loadData()
        isLoadingMore = false
        mPage = 1
        mItems.clear()
        mCategoryItems.clear()
        rv_popular_recommend?.adapter?.notifyDataSetChanged()
        rv_category?.adapter?.notifyDataSetChanged()
        mTotalPage = Int.MAX_VALUE
    }

    override fun loadDataError() {
        swipe_refresh_layout?.isRefreshing = false
    }

    /**
     * The cast requires the helper to pass an ArrayList for realCategorise. Display items are
     * appended to mCategoryItems, which loadData has just emptied.
     */
    override fun initCategoriseData(categories: MutableList<Category>, realCategorise: MutableList<Category>) {
        mCategoryRealData = realCategorise as ArrayList<Category>
        if (!ListUtil.isEmpty(categories)) {
            rv_category.visibility = View.VISIBLE
            mCategoryItems.addAll(categories)
            mHomeCategoryAdapter.notifyDataSetChanged()
        } else {
            rv_category.visibility = View.GONE
        }
    }

    private fun loadPopularRecommendData() {
        // With total_pages 3, mPage becomes 4 after the third success, and no request is sent
        // after that.
        if (mPage <= mTotalPage) {
            mShopHelper?.loadPopularRecommendData(mId, mPage)
        }
    }

    override fun loadPopularRecommendDataSuccess(shopCategory: ShopCategory) {
        isLoadingMore = false
        // The page number moves forward only here, so a failed page is asked for again on the next
        // qualifying scroll.
        mPage++
        mTotalPage = shopCategory.total_pages
        if (shopCategory.banner_showcases != null && shopCategory.banner_showcases.size != 0) {
            iv_banner.visibility = View.VISIBLE
            val params = iv_banner.layoutParams
            val width = ViewUtils.getScreenWidth(activity).toFloat()
            val showcase = shopCategory.banner_showcases[0] as Showcase
            // Keeps the photo's aspect ratio at full screen width. For example, 300 / 750 * 1080
            // gives 432.
            params.height = (showcase.default_photo_height.toFloat() / showcase.default_photo_width * width).toInt()
            iv_banner.layoutParams = params
            iv_banner.load(showcase.default_photo_url)
            // The click reads the first showcase again from the captured shopCategory when it
            // happens.
            iv_banner.setOnAvoidMultipleClickListener { ShopUtils.handleExhibit(activity, shopCategory.banner_showcases[0] as Showcase) }
        } else {
            iv_banner.visibility = View.GONE
        }
        // If the list now holds exactly this page's goods, it was empty before (first page after a
        // reset), so the whole list is refreshed. Otherwise only the new range is inserted: 20 old
        // plus 20 new inserts at 20 with count 20.
        mItems.addAll(shopCategory.goods)
        if (mItems.size == shopCategory.goods.size) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemRangeInserted(mItems.size - shopCategory.goods.size, shopCategory.goods.size)
        }
    }

    override fun loadPopularRecommendDataError() {
        isLoadingMore = false
    }

    /**
     * 商城首页 header 处理
     */
    override fun initHeader(shopHome: ShopHome, imageViews: List<ImageView>) {
        // Header data ends the pull-to-refresh spinner.
        swipe_refresh_layout?.isRefreshing = false

        val vpBannerLayoutParams = vp_banner.layoutParams
        // The pager is 34dp narrower than the screen. Its height follows the first banner's aspect
        // ratio at that width and keeps the layout value when there are no banners.
        vpBannerLayoutParams.width = ViewUtils.getScreenWidth(activity) - ViewUtils.dip2px(activity, 34f)
        val width: Float = vpBannerLayoutParams.width.toFloat()
        if (!ListUtil.isEmpty(shopHome.banner_showcases)) {
            vpBannerLayoutParams.height = ((shopHome.banner_showcases[0] as BannerShowcase).default_photo_height.toFloat() / (shopHome.banner_showcases[0] as BannerShowcase).default_photo_width * width).toInt()
        }
        // Keeps two pages on each side alive, so neighbouring pages stay built for the gallery
        // transform.
        vp_banner.offscreenPageLimit = 2
        vp_banner.setPageTransformer(false, GalleryTransformer())

        //banner
        vp_banner.adapter = ShopHomeBannerAdapter(activity, imageViews.toMutableList(), shopHome)
        // Detaches the previous indicator so repeated refreshes do not stack page-change
        // listeners.
        mBannerIndicator?.let { vp_banner.removeOnPageChangeListener(it) }
        val indicator = ShopVPIndicator(context, imageViews.size, ll_indicator)
        vp_banner.addOnPageChangeListener(indicator)
        mBannerIndicator = indicator
        // Touches on the parent are passed to the pager, so swipes in the margins beside the
        // narrower pager still move it.
        fl_parent.setOnTouchListener { _, event ->
            vp_banner.dispatchTouchEvent(event)
        }
        /** 第一行 */
        // topTitle不展示时，topTitle下所有布局均不显示
        if (shopHome.shop_modules[0].display) {
            // Modules map to slots by fixed index: row 1 uses 0 and 1, row 2 uses 2 and 3, row 3
            // uses 4 to 6. Each row's visibility follows only its first module's display flag, and
            // at least seven modules are indexed.
            cl_row1.visibility = View.VISIBLE
            row1_left_title.text = emptyProcess(shopHome.shop_modules[0].title)
            row1_left_subtitle.text = emptyProcess(shopHome.shop_modules[0].sub_title)
            row1_left_iv1.load(shopHome.shop_modules[0].picture_url1)
            // The animated tag appears only when the module has a non-empty new_tag that differs
            // from the one stored for this slot.
            if (isShowNewTag(0, shopHome.shop_modules[0].new_tag)) {
                iv_tag1.visibility = View.VISIBLE
                iv_tag1.setImageResource(R.drawable.shop_home_new_tag)
                (iv_tag1.drawable as AnimationDrawable).start()
            } else {
                iv_tag1.visibility = View.GONE
            }
            // Clicking stops and hides the tag and stores its value, so the tag stays hidden until
            // the server sends a different one. It then logs the analytics event and opens the
            // redirect URL. The safe cast handles a tag image that was never set to the animation.
            row1_left.setOnAvoidMultipleClickListener {
                (iv_tag1.drawable as? AnimationDrawable)?.stop()
                iv_tag1.visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(0, shopHome.shop_modules[0].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_1")
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[0].redirect_url)
            }

            row1_right_title.text = emptyProcess(shopHome.shop_modules[1].title)
            row1_right_subtitle.text = emptyProcess(shopHome.shop_modules[1].sub_title)
            row1_right_iv1.load(shopHome.shop_modules[1].picture_url1)
            if (isShowNewTag(1, shopHome.shop_modules[1].new_tag)) {
                iv_tag2.visibility = View.VISIBLE
                iv_tag2.setImageResource(R.drawable.shop_home_new_tag)
                (iv_tag2.drawable as AnimationDrawable).start()
            } else {
                iv_tag2.visibility = View.GONE
            }
            row1_right.setOnAvoidMultipleClickListener {
                (iv_tag2.drawable as? AnimationDrawable)?.stop()
                iv_tag2.visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(1, shopHome.shop_modules[1].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_2")
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[1].redirect_url)
            }
        } else {
            cl_row1.visibility = View.GONE
        }
        /** 第二行*/
        if (shopHome.shop_modules[2].display) {
            cl_row2.visibility = View.VISIBLE
            row2_left_title.text = emptyProcess(shopHome.shop_modules[2].title)
            //活动倒计时
            countdownHelper.bindView(row2_left_subtitle, shopHome.shop_modules[2].flashSale)
            row2_left_iv1.load(shopHome.shop_modules[2].picture_url1)
            row2_left_iv2.load(shopHome.shop_modules[2].picture_url2)
            if (isShowNewTag(2, shopHome.shop_modules[2].new_tag)) {
                iv_tag3.visibility = View.VISIBLE
                iv_tag3.setImageResource(R.drawable.shop_home_new_tag)
                (iv_tag3.drawable as AnimationDrawable).start()
            } else {
                iv_tag3.visibility = View.GONE
            }
            row2_left.setOnAvoidMultipleClickListener {
                (iv_tag3.drawable as? AnimationDrawable)?.stop()
                iv_tag3.visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(2, shopHome.shop_modules[2].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_3")
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[2].redirect_url)
            }

            row2_right_title.text = emptyProcess(shopHome.shop_modules[3].title)
            row2_right_subtitle.text = emptyProcess(shopHome.shop_modules[3].sub_title)
            row2_right_iv1.load(shopHome.shop_modules[3].picture_url1)
            row2_right_iv2.load(shopHome.shop_modules[3].picture_url2)
            if (isShowNewTag(3, shopHome.shop_modules[3].new_tag)) {
                iv_tag4.visibility = View.VISIBLE
                iv_tag4.setImageResource(R.drawable.shop_home_new_tag)
                (iv_tag4.drawable as AnimationDrawable).start()
            } else {
                iv_tag4.visibility = View.GONE
            }
            row2_right.setOnAvoidMultipleClickListener {
                (iv_tag4.drawable as? AnimationDrawable)?.stop()
                iv_tag4.visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(3, shopHome.shop_modules[3].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_4")
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[3].redirect_url)
            }
        } else {
            cl_row2.visibility = View.GONE
        }
        /** 第三行 */
        if (shopHome.shop_modules[4].display) {
            cl_row3.visibility = View.VISIBLE
            row3_left_title.text = emptyProcess(shopHome.shop_modules[4].title)
            row3_left_subtitle.text = emptyProcess(shopHome.shop_modules[4].sub_title)
            row3_left_iv.load(shopHome.shop_modules[4].picture_url1)
            if (isShowNewTag(4, shopHome.shop_modules[4].new_tag)) {
                iv_tag5.visibility = View.VISIBLE
                iv_tag5.setImageResource(R.drawable.shop_home_new_tag)
                (iv_tag5.drawable as AnimationDrawable).start()
            } else {
                iv_tag5.visibility = View.GONE
            }
            row3_left.setOnAvoidMultipleClickListener {
                (iv_tag5.drawable as? AnimationDrawable)?.stop()
                iv_tag5.visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(4, shopHome.shop_modules[4].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_5")
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[4].redirect_url)
            }

            row3_right1_title.text = emptyProcess(shopHome.shop_modules[5].title)
            row3_right1_subtitle.text = emptyProcess(shopHome.shop_modules[5].sub_title)
            row3_right1_iv.load(shopHome.shop_modules[5].picture_url1)
            if (isShowNewTag(5, shopHome.shop_modules[5].new_tag)) {
                iv_tag6.visibility = View.VISIBLE
                iv_tag6.setImageResource(R.drawable.shop_home_new_tag)
                (iv_tag6.drawable as AnimationDrawable).start()
            } else {
                iv_tag6.visibility = View.GONE
            }
            row3_right1.setOnAvoidMultipleClickListener {
                (iv_tag6.drawable as? AnimationDrawable)?.stop()
                iv_tag6.visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(5, shopHome.shop_modules[5].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_6")
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[5].redirect_url)
            }

            row3_right2_title.text = emptyProcess(shopHome.shop_modules[6].title)
            row3_right2_subtitle.text = emptyProcess(shopHome.shop_modules[6].sub_title)
            row3_right2_iv.load(shopHome.shop_modules[6].picture_url1)
            if (isShowNewTag(6, shopHome.shop_modules[6].new_tag)) {
                iv_tag7.visibility = View.VISIBLE
                iv_tag7.setImageResource(R.drawable.shop_home_new_tag)
                (iv_tag7.drawable as AnimationDrawable).start()
            } else {
                iv_tag7.visibility = View.GONE
            }
            row3_right2.setOnAvoidMultipleClickListener {
                (iv_tag7.drawable as? AnimationDrawable)?.stop()
                iv_tag7.visibility = View.GONE
                OnePreference.setShowHomeNewTagRecord(6, shopHome.shop_modules[6].new_tag)
                MobclickAgent.onEvent(activity, "click_store_topic_7")
                BooheeScheme.handleUrl(activity, shopHome.shop_modules[6].redirect_url)
            }
        } else {
            cl_row3.visibility = View.GONE
        }
    }

    /**
     * 用第一个分类加载推荐列表
     */
    override fun initPopularRecommendRv(shopHome: ShopHome) {

        // Only when there is at least one category does its id become mId and the first page
        // (mPage, which loadData reset) get requested.
        if ((shopHome.categories?.size ?: 0) > 0) {
            mId = shopHome.categories[0].id.toLong()
            loadPopularRecommendData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity is MainActivity) {
            // While MainActivity's currentPosition is 3, every resume refreshes the cart count and
            // the search hint.
            if ((activity as MainActivity).currentPosition == 3) {
                getCartsCount()
                getHotSearchGoodName()
            }
        }
    }

    fun getHotSearchGoodName() {
        OneRepository.search()
                .compose(bindToLifecycle())
                .subscribe({
                    // Only a result with success equal to 1 is kept. The stored result is what the
                    // search click passes to SearchCommodityActivity.
                    if (it.success == 1) {
                        Helper.showLog("搜索推荐词：$it")
                        mRecommendSearch = it
                        tv_search.text = it.ad.title
                    }
                }, HttpErrorConsumer())
    }

    private fun getCartsCount() {
        ShopApi.getCartsCount(activity, object : JsonCallback(activity) {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                // optInt gives 0 when the key is absent.
                val quantity = `object`.optInt("quantity")
                mCartUnreadCountView.setBadgeNumber(quantity)
            }
        })
    }

    /**
     * Single dispatcher for the four debounced views registered in initListener. Other ids are
     * ignored.
     */
    override fun avoidMultipleClickListener(v: View) {
        when (v.id) {
            R.id.tv_search -> {
                MobclickAgent.onEvent(activity, "other_clickSearch")
                SearchCommodityActivity.comeOnBaby(activity, mRecommendSearch)
            }
            R.id.fl_cart -> NewCartActivity.start(activity)
            R.id.fl_msg -> AccountRouter.toMsgCategoryActivity()
            R.id.fab_button -> {
                // Chooses between live chat and the common questions page, depending on
                // FeedBackSwitcher.
                if (FeedBackSwitcher.isFeedbackTime()) {
                    MeiQiaHelper.startChat(activity)
                } else {
                    CommonQuestionActivity.start(activity, 0)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Tells whether a slot should show its "new" tag.
     */
    private fun isShowNewTag(poi: Int, tag: String?): Boolean {
        return if (TextUtils.isEmpty(tag)) {
            false
        } else {
            val map = OnePreference.getShowHomeNewTagList()
            // The stored list is read by slot index. Where that slot has no stored value, any
            // non-empty tag counts as new.
            tag != map[poi]
        }
    }

    private fun showPopAdvertisement() {
        // Using the child fragment manager ties the popup to this fragment.
        PopAdvertisementFragment.show(childFragmentManager, 3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so message counts are still received when
        // the view is recreated.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the countdown and detaches the category click listener registered in
        // initRecyclerView.
        countdownHelper.destroy()
        shopHomeCategoriseTabViewBinder.unregisterCategoryClickListener()
    }

    override fun onDestroyView() {
        // The helper is told before the view hierarchy is torn down.
        mShopHelper?.onDestroyView()
        super.onDestroyView()
    }

    /**
     * EventBus delivers MessageEvent here on the main thread by this method name, updating the
     * message badge.
     */
    fun onEventMainThread(messageEvent: MessageEvent) {
        mMsgUnreadCountView.setBadgeNumber(messageEvent.count)
    }
}
