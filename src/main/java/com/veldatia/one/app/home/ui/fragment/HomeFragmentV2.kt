/*
 * Builds the home screen by inflating its layout, attaching helper objects for cards, popup ads,
 * recommended articles and wallpaper to its views, and reacting to EventBus events. onViewCreated
 * runs initData, which creates the helpers, before initView, which configures two of them, and
 * then loads the profile, refreshes the mask state, runs the automatic check-in and sizes the
 * wallpaper. maskState is shared state: refreshMaskState writes it, and the popup-ad and
 * recommendation logic read it. When the card helper reports a tab change, the matching to* method
 * resizes the wallpaper and reloads the content for that role.
 */
package com.veldatia.one.app.home.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.helper.HomeActionBarHelper
import com.veldatia.one.app.home.helper.HomeFragmentCardHelperV2
import com.veldatia.one.app.home.helper.HomeGuideHelper
import com.veldatia.one.app.home.helper.IHomeTabChangeListener
import com.veldatia.one.app.home.helper.RecommendArticlesHelper
import com.veldatia.one.app.home.helper.WallpaperHelper
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.app.home.ui.helper.HomePopAdHelper
import com.veldatia.one.app.home.widget.HomeBabyGuideDialog
import com.veldatia.one.pedometer.manager.StepManagerProxy
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.event.MessageEvent
import com.veldatia.one.ui.fragment.EverydayCheckInToastFragment
import com.veldatia.one.ui.fragment.PopAdvertisementFragment
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment
import com.veldatia.one.widgets.ObservableScrollView
import com.veldatia.tools_library.dietsport_record.event.DismissGuideEvent
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.BabyChangeSuccessEvent
import com.belnofen.common_library.model.FamilyEnterEvent
import com.belnofen.common_library.model.MaskStateRefreshEvent
import com.veldatia.one.model.User
import com.belnofen.common_library.model.baby.event.ViewMoveTopEvent
import com.belnofen.common_library.model.community.CheckInResult
import com.veldatia.one.model.LocalWeightRecord
import com.belnofen.common_library.net.StatusRepository
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleListSuccessEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

class HomeFragmentV2 : BaseFragment() {

    /**
     * The helpers stay null until initData runs, so earlier calls through ?. do nothing.
     */
    private var homeFragmentCardHelper: HomeFragmentCardHelperV2? = null
    private var homePopAdHelper: HomePopAdHelper? = null
    private var recommendArticlesHelper: RecommendArticlesHelper? = null
    private var wallpaperHelper: WallpaperHelper? = null
    /**
     * Stays -1 until refreshMaskState sets it; for the user role only 0 allows the recommendation
     * list to load.
     */
    var maskState = -1
    /**
     * The wallpaper height is cached per role, with -1 meaning not computed yet, so
     * changeWallpaperHeight reads the screen width at most once per role.
     */
    private var wallpaperHeightRoleBaby = -1
    private var wallpaperHeightRoleParent = -1
    private var wallpaperHeightRoleUserTurnOn = -1
    private var wallpaperHeightRoleUserTurnOff = -1

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The check guards against a second register when the view is recreated on the same
        // instance, which greenrobot EventBus would reject. Unregistering happens only in
        // onDestroy, so events can arrive while view is null; handlers that use view?. then do
        // nothing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater?.inflate(R.layout.frag_home_v2, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes the current shown-and-resumed state rather than the hidden flag itself.
        homeFragmentCardHelper?.onHiddenChanged(isVisible && isResumed)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MobclickAgent.onEvent(activity, "bingo_homePage")
        // initData must come first, because initView uses recommendArticlesHelper and
        // wallpaperHelper, which are created there.
        initData()
        initView()
        //获取用户信息
        AccountUtils.getUserProfile(context, null)
        //获取掩码状态
        refreshMaskState()
        // Runs as an extension on the fragment's context.
        context.autoDailyCheckIn()
        changeWallpaperHeight()
    }

    /**
     * 把体重存到本地
     */
    private fun saveLastWeight(latestWeight: Float) {
        // Stored as JSON under "latest_weight" in mCache, so each save replaces the previous one.
        val record = LocalWeightRecord(latestWeight.toString(), "")
        mCache.put("latest_weight", FastJsonUtils.toJson(record))
    }

    override fun onResume() {
        super.onResume()
        // Step count and the user guide are refreshed on every resume, not only on the first.
        StepManagerProxy.getInstance().getCurrentStepAsync()
        view?.findViewById<HomeGuideHelper>(R.id.home_guide)?.checkoutUserInit(activity)
    }

    private fun initData() {
        view?.findViewById<HomeActionBarHelper>(R.id.home_action_bar)?.run {

            // The listener removes itself on its first call, so the header margin is set once,
            // after the action bar has been laid out.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    view?.findViewById<LinearLayout>(R.id.rl_header_content)?.let {
                        (it.layoutParams as LinearLayout.LayoutParams).topMargin = ViewUtils.getStatusBarHeight() + dp2px(58F)
                        it.requestLayout()
                    }
                }
            })
        }

        view?.findViewById<TextView>(R.id.tv_tips)?.run {
            (layoutParams as RelativeLayout.LayoutParams).topMargin = dp2px(50F) + ViewUtils.getStatusBarHeight()
            requestLayout()
        }

        homePopAdHelper = HomePopAdHelper(activity, this, view?.findViewById(R.id.iv_pop),
                view?.findViewById<LinearLayout>(R.id.ll_home_pop)!!, view?.findViewById(R.id.iv_close_pop))
        homeFragmentCardHelper = HomeFragmentCardHelperV2(view?.findViewById(R.id.rl_header_content), context, activity, this,
                object : IHomeTabChangeListener {
                    override fun changeTab(type: String?) {
                        // Only "user", "baby" and "parent" have an effect; any other value or null
                        // is ignored.
                        when (type) {
                            "user" -> toPersonalFile()
                            "baby" -> toBabyFile()
                            "parent" -> toParent()
                        }
                    }
                })
        recommendArticlesHelper = RecommendArticlesHelper(context, activity, view?.findViewById(R.id.refresh_layout), view?.findViewById(R.id.home_recommend))
        wallpaperHelper = WallpaperHelper(activity)
        addObserver(homeFragmentCardHelper)
        addObserver(wallpaperHelper)
        // Requires the host activity to be MainActivity; any other host fails on this cast.
        view?.findViewById<HomeActionBarHelper>(R.id.home_action_bar)?.setMessageCount((activity as MainActivity).messageCount)
    }

    /**
     * User tab: besides reloading the list, it fetches the popup ad for the current mask state and
     * initializes the guide.
     */
    private fun toPersonalFile() {
        changeWallpaperHeight()
        getRecommendProductList(true)
        homePopAdHelper?.getPopAdData(maskState)
        view?.findViewById<HomeGuideHelper>(R.id.home_guide)?.initGuide(activity)
    }

    private fun toParent() {
        changeWallpaperHeight()
        // Unlike the user and baby tabs, the parent tab resets the popup ad instead of fetching
        // it.
        homePopAdHelper?.initPopAdData(false, null)
        getRecommendProductList(true)
    }

    private fun toBabyFile() {
        changeWallpaperHeight()
        getRecommendProductList(true)
        homePopAdHelper?.getPopAdData(maskState)
        // The !! throws if home_guide is absent.
        view?.findViewById<HomeGuideHelper>(R.id.home_guide)!!.setVisibility(View.GONE)
    }

    private fun initView() {
        recommendArticlesHelper?.isLoading = false

        // A drag rate of 0.3 makes pull-to-refresh move less than the finger does.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setDragRate(0.3f)

        wallpaperHelper?.initWallpaper(childFragmentManager, view?.findViewById(R.id.refresh_layout),
                view?.findViewById(R.id.iv_wallpaper), view?.findViewById(R.id.tv_tips),
                view?.findViewById(R.id.view_background))

        view?.findViewById<ObservableScrollView>(R.id.scroll_view)?.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            // Moves the wallpaper and background up by the scroll offset and hides both past
            // 190dp. Example: at density 2, y = 300px is under 380px, so they stay visible with
            // translationY = -300.
            override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                view?.findViewById<ImageView>(R.id.iv_wallpaper)?.run {
                    setVisible(y <= dp2px(190F))
                }

                view?.findViewById<View>(R.id.view_background)?.run {
                    setVisible(y <= dp2px(190F))
                }

                view?.findViewById<HomeActionBarHelper>(R.id.home_action_bar)?.onScrollChanged(y)

                view?.findViewById<ImageView>(R.id.iv_wallpaper)?.translationY = -y.toFloat()
                view?.findViewById<View>(R.id.view_background)?.translationY = -y.toFloat()
            }
        })

        view?.findViewById<ObservableScrollView>(R.id.scroll_view)?.setScrollStateChangedListener(object : ObservableScrollView.ScrollStateChanged {
            override fun onScrollStateChanged(nestedScrollView: NestedScrollView?, scrollState: Int) {
                // Scroll state is passed to both the wallpaper and popup-ad helpers on every
                // change.
                wallpaperHelper?.scrollState = scrollState
                homePopAdHelper?.onScrollStateChanged(nestedScrollView, scrollState)
            }
        })
    }

    fun onEventMainThread(messageEvent: MessageEvent?) {
        // The event's content is ignored; the count is always read again from MainActivity.
        messageEvent?.let {
            view?.findViewById<HomeActionBarHelper>(R.id.home_action_bar)?.setMessageCount((activity as MainActivity).messageCount)
        }
    }

    /**
     * Example: for the user role with maskState 1, checkMask(1) runs and isLoading is cleared
     * without a refresh. For the baby or parent role the list always refreshes.
     */
    private fun getRecommendProductList(isRefresh: Boolean) {
        recommendArticlesHelper?.checkMask(maskState)
        if (FacadeHomeCurrentRoleHelper.checkRoleIsUser()) {
            if (maskState == 0) {
                refreshRecommendProductList(isRefresh)
            } else {
                recommendArticlesHelper?.isLoading = false
            }
        } else {
            refreshRecommendProductList(isRefresh)
        }
    }

    private fun refreshRecommendProductList(isRefresh: Boolean) {
        // isLoading is set before refreshView starts the load.
        recommendArticlesHelper?.isLoading = true
        recommendArticlesHelper?.refreshView(isRefresh)
    }

    fun onEventMainThread(event: DismissGuideEvent?) {
        activity?.let {
            // The guide is dismissed only while the activity is not finishing.
            if (!it.isFinishing) view?.findViewById<HomeGuideHelper>(R.id.home_guide)?.dismissGuide()
        }
    }

    fun onEventMainThread(event: MaskStateRefreshEvent?) {
        refreshMaskState()
    }

    fun onEventMainThread(event: ViewMoveTopEvent?) {
        // Posting delays the scroll until queued layout work has run, so the scroll to the top is
        // applied after layout.
        view?.findViewById<ObservableScrollView>(R.id.scroll_view)?.post(object : Runnable {
            override fun run() {
                view?.findViewById<ObservableScrollView>(R.id.scroll_view)?.scrollTo(0, 0)
            }
        })
    }

    fun onEventMainThread(event: FamilyRoleListSuccessEvent) {
        // The family role list has just loaded, which is the condition refreshMaskState requires.
        activity?.let { if (!it.isFinishing) refreshMaskState() }
    }

    fun onEventMainThread(event: BabyChangeSuccessEvent?) {
        event?.let { babyEvent ->
            if (babyEvent.isAddBaby == true) {
                // The dialog appears only when a baby was added, not on other baby changes.
                activity?.let { if (!it.isFinishing) HomeBabyGuideDialog.showDialog(childFragmentManager, babyEvent.month, babyEvent.babyId) }
            }
        }
    }

    fun onEventMainThread(event: FamilyEnterEvent) {
        changeWallpaperHeight()
    }

    private fun refreshMaskState() {
        // If the family list has not loaded, nothing happens and maskState keeps its old value. A
        // cached 0 is used directly. Any other cached value triggers a profile fetch, whose
        // hide_area becomes the new mask state, is persisted, and then the cards are shown. A null
        // user leaves everything unchanged.
        if (FamilyRoleHelper.getIsFamilyListLoadSuccess()) { //家庭角色列表成功
            if (UserRepository.getMaskState() == 0) {
                maskState = 0
                homeFragmentCardHelper?.show()
            } else {
                AccountUtils.getUserProfile(context, object : AccountUtils.OnGetUserProfile {
                    override fun onGetUserProfile(user: User?) {
                        user?.run {
                            saveLastWeight(latest_weight)
                            maskState = hide_area
                            UserRepository.saveMaskState(maskState)
                            homeFragmentCardHelper?.show()
                        }
                    }

                    override fun onGetUserProfileFinish() {}
                })
            }
        }
    }

    /**
     * With isRefresh the scroll view also returns to the top before the list reloads.
     */
    fun selectedHome(isRefresh: Boolean) {
        homePopAdHelper?.getPopAdData(maskState)
        if (isRefresh) {
            view?.findViewById<ObservableScrollView>(R.id.scroll_view)?.scrollTo(0, 0)
        }
        //获取数据
        getRecommendProductList(isRefresh)
    }

    fun showPopAdvertisement() {
        // The argument 2 is passed through to PopAdvertisementFragment.show unchanged.
        PopAdvertisementFragment.show(childFragmentManager, 2)
    }

    fun clear() {
        // Only the popup-ad helper is torn down here.
        homePopAdHelper?.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun Context.autoDailyCheckIn() {
        // Does nothing unless the automatic-sign preference is on.
        if (!OnePreference.getPrefDiamondSignAutomatic()) {
            return
        }

        // The chain fetches check-in data, drops the result if today is already checked, checks in
        // with "auto", then shows the result. bindToLifecycle is applied both before and after the
        // check-in call, and errors go to HttpErrorConsumer.
        StatusRepository.getCheckInData().compose(bindToLifecycle())
                .filter {
                    !checkSignStatus(it)
                }
                .flatMapSingle {
                    StatusRepository.checkInToday("auto")
                }
                .compose(bindToLifecycle())
                .subscribe(
                        {
                            it.showSignDialog()
                        }, HttpErrorConsumer()
                )
    }

    /**
     * Has a side effect: an already checked day records the sign preference before returning true,
     * so the filter stops the chain.
     */
    private fun checkSignStatus(checkInResult: CheckInResult): Boolean {
        if (checkInResult.checked) {
            OnePreference.setPrefSignRecord()
        }
        return checkInResult.checked
    }

    private fun CheckInResult.showSignDialog() {
        // Nothing is shown once the activity is finishing.
        activity?.let {
            if (it.isFinishing) {
                return
            }
            OnePreference.setPrefSignRecord()
            EventBus.getDefault().post(HealthHabitRecordChangeEvent())
            MobclickAgent.onEvent(context, "auto_click_checkin")
            // Example: 200 days shows the milestone fragment, and 37 shows the daily toast. A
            // value of 0 also counts as a multiple of 100.
            if (checkin_days % 100 == 0) {
                PunchCardMilepostFragment.newInstance(checkin_days).show(it, fragmentManager, "PunchCardMilepostFragment")
            } else {
                val fragment = EverydayCheckInToastFragment.newInstance(checkin_days)
                // Requires the context to be an AppCompatActivity.
                fragment.show((context as AppCompatActivity).supportFragmentManager)
            }
        }
    }

    private fun changeWallpaperHeight() {
        // The baby role and the user role with home account on share the same formula: 358dp plus
        // the screen width minus 24dp, times 0.31 and 0.6. The user role with it off uses 351dp
        // instead, and the parent role uses a fixed 391dp. Example: a 1080px-wide screen at
        // density 3 gives 1074 + 1008 × 0.186 ≈ 1261px.
        var wallpaperHeight: Int
        when {
            FacadeHomeCurrentRoleHelper.getCurrentRole().type == "baby" -> {
                // Because of the cache, a later change in screen width does not update this role's
                // height.
                if (wallpaperHeightRoleBaby == -1) {
                    wallpaperHeightRoleBaby = (ViewUtils.dip2px(358f) + (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(24F)) * 0.31f * 0.6F).toInt()
                }
                wallpaperHeight = wallpaperHeightRoleBaby
            }
            FacadeHomeCurrentRoleHelper.getCurrentRole().type == "parent" -> {
                if (wallpaperHeightRoleParent == -1) {
                    wallpaperHeightRoleParent = ViewUtils.dip2px(391f)
                }
                wallpaperHeight = wallpaperHeightRoleParent
            }
            UserRepository.getHomeAccountTurnOn() -> {
                if (wallpaperHeightRoleUserTurnOn == -1) {
                    wallpaperHeightRoleUserTurnOn = (ViewUtils.dip2px(358f) + (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(24F)) * 0.31f * 0.6F).toInt()
                }
                wallpaperHeight = wallpaperHeightRoleUserTurnOn
            }
            else -> {
                if (wallpaperHeightRoleUserTurnOff == -1) {
                    wallpaperHeightRoleUserTurnOff = (ViewUtils.dip2px(351f) + (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(24F)) * 0.31f * 0.6F).toInt()
                }
                wallpaperHeight = wallpaperHeightRoleUserTurnOff
            }
        }
        // The wallpaper and background always get the same height. Reassigning layoutParams makes
        // the view lay out again, and the !! requires both views to exist.
        val layoutParams = view?.findViewById<ImageView>(R.id.iv_wallpaper)!!.layoutParams
        layoutParams.height = wallpaperHeight
        view?.findViewById<ImageView>(R.id.iv_wallpaper)!!.layoutParams = layoutParams

        val layoutParams1 = view?.findViewById<View>(R.id.view_background)!!.layoutParams
        layoutParams1.height = wallpaperHeight
        view?.findViewById<View>(R.id.view_background)!!.layoutParams = layoutParams1
    }
}
