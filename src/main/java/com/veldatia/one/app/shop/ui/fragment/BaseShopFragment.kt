/*
 * Base for the shop home screen: it inflates a swipe-refresh list, sets up its virtual layout
 * manager and a shared recycled-view pool, and leaves fetching to subclasses through loadData.
 * Reloads come from view creation, pull-to-refresh, performScrollTop and a ShopRefreshEvent on the
 * EventBus, which the fragment joins in onCreate and leaves in onDestroy. Other bus events switch
 * which floating button shows and update the unread-message count, while button clicks open
 * customer service, the live player or a stored URL.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.veldatia.boohee_shop.common.util.CommonCountDownUtils
import com.veldatia.one.app.shop.entity.ShopRefreshEvent
import com.veldatia.one.app.shop.entity.ShopShowCustomEvent
import com.veldatia.core.router.liveRouter
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.widget.ShopVirtualLayoutManager
import com.veldatia.one.event.MessageEvent
import com.veldatia.one.ui.fragment.PopAdvertisementFragment
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.FeedBackSwitcher
import com.belnofen.common_library.account.clickPermissionValidation
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.utils.customer.CustomerServiceHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_shop.*

open class BaseShopFragment : BaseFragment(), View.OnClickListener {

    // Built in onViewCreated with this fragment; null until then.
    var countDownUtils: CommonCountDownUtils? = null

    lateinit var layoutManager: ShopVirtualLayoutManager

    // Never assigned in this class; a subclass has to set it before reading it, or access throws
    // UninitializedPropertyAccessException.
    lateinit var delegateAdapter: DelegateAdapter

    lateinit var viewPool: RecyclerView.RecycledViewPool

    var mGoodsLabel: String = "人气推荐"

    // Opened by the fab_button_2 click; while null that click does nothing.
    var mNewUserDetailUrl: String? = null
    // Opened by the fab_button_3 click; while null that click does nothing.
    var pageFixedUrl: String? = null

    override fun onCreateView(i: LayoutInflater?, c: ViewGroup?, s: Bundle?): View? {
        return i?.inflate(R.layout.fragment_shop, c, false)
    }

    override fun onViewCreated(view: View?, s: Bundle?) {
        super.onViewCreated(view, s)
        countDownUtils = CommonCountDownUtils(this)
        sr_shop_home.setColorSchemeColors(getColor(R.color.primary_green_color))
        sr_shop_home.setOnRefreshListener {
            loadData()
        }
        // initAdapter runs before the first loadData, so an overriding loadData can rely on
        // layoutManager and viewPool being set.
        initAdapter()
        loadData()
        fab_button.setOnClickListener(this)
        fab_button_2.setOnClickListener(this)
        fab_button_3.setOnClickListener(this)

        tvLive.setOnClickListener(this)
        showPopAdvertisement()
    }




    open fun initAdapter() {
        layoutManager = ShopVirtualLayoutManager(activity!!)
        recycler_view_shop?.layoutManager = layoutManager
        viewPool = RecyclerView.RecycledViewPool()
        recycler_view_shop?.recycledViewPool = viewPool
        //为各类型item设置缓存数量
        viewPool.setMaxRecycledViews(112, 2)
        viewPool.setMaxRecycledViews(100, 2)
        viewPool.setMaxRecycledViews(101, 2)
        viewPool.setMaxRecycledViews(102, 2)
        viewPool.setMaxRecycledViews(105, 2)
        viewPool.setMaxRecycledViews(109, 2)
        viewPool.setMaxRecycledViews(103, 5)
        viewPool.setMaxRecycledViews(106, 5)
        viewPool.setMaxRecycledViews(104, 5)
        viewPool.setMaxRecycledViews(108, 5)
        viewPool.setMaxRecycledViews(110, 5)
        // The first argument is a view type, the second how many scrapped holders of it the pool
        // keeps; type 107 gets the largest cap, 30.
        viewPool.setMaxRecycledViews(107, 30)
        viewPool.setMaxRecycledViews(114, 6)
    }

    // Empty here, so nothing reloads until a subclass overrides it; it is called on view creation,
    // pull-to-refresh, performScrollTop and ShopRefreshEvent.
    open fun loadData() {

    }


    open fun performScrollTop() {
        // canScrollVertically(-1) is true only when the list is not already at its top, so a list
        // at the top skips the scroll but still reloads.
        if (recycler_view_shop.canScrollVertically(-1)) {
            recycler_view_shop.smoothScrollToPosition(0)
        }
        // The spinner is turned on by hand because this reload is not started by a swipe.
        sr_shop_home.isRefreshing = true
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; the onEventMainThread handlers below are how this
        // bus delivers events on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        shop_toolbar_view.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun onEventMainThread(event: ShopRefreshEvent?) {
        loadData()
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun onEventMainThread(event: ShopShowCustomEvent?) {
        // A null event changes nothing; otherwise exactly one of fab_button and fab_button_2 is
        // visible.
        if (event != null) {
            if (event.isShowCustom) {
                fab_button.visibility = View.VISIBLE
                fab_button_2.visibility = View.GONE
            } else {
                fab_button.visibility = View.GONE
                fab_button_2.visibility = View.VISIBLE
            }
        }
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun onEventMainThread(messageEvent: MessageEvent) {
        shop_toolbar_view?.setMsgUnreadCount(messageEvent.count)
    }


    open fun resetLoadingView() {
        // Hides the spinner 200 ms later; the safe calls skip this if the layout is gone by then.
        sr_shop_home?.postDelayed({
            sr_shop_home?.isRefreshing = false
        }, 200)
    }

    open fun showPopAdvertisement() {
        PopAdvertisementFragment.show(childFragmentManager, 3)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // When isValid rejects the view, the click is only tracked and no action runs.
        if (!v.isValid()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {


            R.id.fab_button -> if (clickPermissionValidation()) {
                SensorsUtils.enterClickCustomerService(activity, resources.getString(R.string.source_store_page))
                // isFeedbackTime picks live chat; otherwise the common-questions screen opens.
                if (FeedBackSwitcher.isFeedbackTime()) {
                    CustomerServiceHelper.getInstance().startChat(activity, "home")
                } else {
                    CommonQuestionActivity.start(activity, 0)
                }
            }
            R.id.fab_button_3 -> {
                if (clickPermissionValidation()) {
                    pageFixedUrl?.let {
                        BooheeScheme.handleUrl(activity, it)
                    }

                }
            }
            // Opens the live player without the permission check used by the other buttons.
            R.id.tvLive -> {
                liveRouter().toLivePlayerActivity()
            }
            R.id.fab_button_2 -> if (clickPermissionValidation()) {
                mNewUserDetailUrl?.let { BooheeScheme.handleUrl(activity, it) }
            }
        }
        // Tracks each click that passed the validity check, after its action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
