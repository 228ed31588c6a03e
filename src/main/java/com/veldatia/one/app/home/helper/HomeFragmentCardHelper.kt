/*
 * Builds the home screen's column of cards inside the given ViewGroup and keeps them in step with
 * app-wide EventBus events. Construction registers on the default bus, clears the container, adds
 * the cards in a fixed top-to-bottom order and posts three events. The onEventMainThread overloads
 * then send each incoming event to the matching card. onResume refreshes the user card and asks
 * for the diet scheme, while onDestroy tears down two cards and unregisters from the bus, so it
 * must run for delivery to this helper to stop.
 */
package com.veldatia.one.app.home.helper

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.ViewGroup
import android.widget.LinearLayout

import com.veldatia.core.app.BaseActivity
import com.veldatia.core.eventbus.BHCommonEvent
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.app.account.helper.UserInfoHelper
import com.veldatia.one.app.account.net.cache.UserProfileCache
import com.veldatia.one.app.account.net.request.UserProfileRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.home.model.AnalysisInfo
import com.veldatia.one.app.home.model.FastingDay
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.veldatia.one.app.home.model.HomeDietSchemeRequestEvent
import com.veldatia.one.app.home.model.HomeDietSchemeResponse
import com.veldatia.one.app.home.ui.view.HomeUserInfoCardV2
import com.veldatia.one.app.home.ui.view.RecipeCard
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshScaleEvent
import com.veldatia.one.event.RefreshWeightEvent
import com.belnofen.account_library.event.UserIntEvent
import com.veldatia.one.home.lego.HomeEasyVipLego
import com.veldatia.one.home.lego.HomeHealthToolsV3Lego
import com.veldatia.one.home.lego.homelego.HomeHealthContainer
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.account.HealthProfile
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.DeleteAllBabyEvent
import com.belnofen.common_library.model.other.HabitsProgressResponse
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.utils.WeightUnitChangeEvent
import com.yolanda.health.qnblesdk.out.QNBleDevice

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

/**
 * Each card stays null until its init method builds it, and views are added only when viewGroup is
 * non-null, so with a null container the handlers below do nothing.
 */
class HomeFragmentCardHelper(private var viewGroup: ViewGroup?, var context: Context?, val activity: Activity?, val fragment: Fragment) : BaseHelper(activity) {

    private var homeUserInfoCard: HomeUserInfoCardV2? = null
    private var recipeCard: RecipeCard? = null
    private var homeHealthContainer: HomeHealthContainer? = null
    private var mHealthToolsV2Lego: HomeHealthToolsV3Lego? = null
    private var mHomeEasyVipLego: HomeEasyVipLego? = null
    private var requestManager: RequestManager? = null

    /**
     * The call order sets the vertical order: user info, health container, recipe, tools, then
     * easy-vip. The cards exist before the three posts at the end, so any response arriving
     * through these handlers finds them already built.
     */
    init {
        EventBus.getDefault().register(this)
        viewGroup?.removeAllViews()
        initUserInfoCard()
        initHealthCardContainer(true)
        initRecipeCard()
        initHealthToolsCard()
        // The easy-vip card is added only for users who are not VIP at construction. The
        // SmartNutritionAnalysis handler can remove it again later.
        if (!UserInfoHelper.getIsVip()) {
            initEasyVip()
        }
        EventBus.getDefault().post(AnalysisInfo())
        EventBus.getDefault().post(HealthProfileEvent())
        EventBus.getDefault().post(HabitsProgressResponse())
    }

    /**
     * Only the call from init passes true, which gives the container a 12dp top margin. An
     * existing container is reused rather than rebuilt.
     */
    private fun initHealthCardContainer(isFirst: Boolean = false) {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (isFirst) {
            params.topMargin = 12f.dp2px()
        }
        viewGroup?.let {
            // Building the container needs a non-null context, even though it is made from
            // fragment and mActivity.
            if (null == homeHealthContainer && null != context) {
                homeHealthContainer = HomeHealthContainer(fragment, mActivity)
            }
            it.addView(homeHealthContainer, params)
        }
    }

    private fun initUserInfoCard() {
        viewGroup?.let {
            if (null == homeUserInfoCard && null != context) {
                homeUserInfoCard = HomeUserInfoCardV2(mActivity, context!!, it)
            }
            it.addView(homeUserInfoCard?.view)
        }
    }

    /**
     * The card always gets 2dp left and right margins. It gets a 12dp top margin only when isFirst
     * is true.
     */
    private fun initRecipeCard(isFirst: Boolean = false) {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = 2f.dp2px()
        params.rightMargin = 2f.dp2px()
        if (isFirst) {
            params.topMargin = 12f.dp2px()
        }
        viewGroup?.let {
            if (null == recipeCard && null != context) {
                recipeCard = RecipeCard(mActivity, context!!, it)
            }
            it.addView(recipeCard?.view, params)
        }
    }

    /**
     * No layout params are passed here, so the container's defaults apply.
     */
    private fun initHealthToolsCard() {
        viewGroup?.let {
            if (null == mHealthToolsV2Lego && null != context) {
                mHealthToolsV2Lego = HomeHealthToolsV3Lego(it)
            }
            it.addView(mHealthToolsV2Lego?.view)
        }
    }

    /**
     * Unlike the other cards, this one is built without checking context. load() runs right after
     * the view is attached.
     */
    private fun initEasyVip() {
        viewGroup?.let {
            if (null == mHomeEasyVipLego) {
                mHomeEasyVipLego = HomeEasyVipLego(it, activity)
            }
            it.addView(mHomeEasyVipLego?.view)
            mHomeEasyVipLego?.load()
        }

    }

    fun onHiddenChanged(visible: Boolean) {
        homeUserInfoCard?.onHiddenChanged(visible)
    }

    /**
     * The user card refreshes with true here, and the diet scheme request is marked with
     * setRefresh(false).
     */
    override fun onResume() {
        super.onResume()
        this.homeUserInfoCard?.refreshView(true)
        EventBus.getDefault().post(HomeDietSchemeRequestEvent().setRefresh(false))
    }

    /**
     * The cards are destroyed before unregistering, and unregistering stops further events from
     * reaching them.
     */
    override fun onDestroy() {
        super.onDestroy()
        homeUserInfoCard?.onDestroy()
        homeHealthContainer?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(mUserIntEvent: UserIntEvent) {
        homeUserInfoCard?.refreshView(true)
    }

    fun onEventMainThread(event: RefreshWeightEvent) {
        homeUserInfoCard?.refreshView(true)
    }

    fun onEventMainThread(event: LatestWeightEvent) {
        homeUserInfoCard?.refreshView(true)
    }

    /**
     * A unit change refreshes with false, whereas the weight and user events pass true.
     */
    fun onEventMainThread(event: WeightUnitChangeEvent) {
        homeUserInfoCard?.refreshView(false)
    }

    /**
     * Both cards receive the analysis even when it is null. The removal below runs only when
     * isPay() returns true.
     */
    fun onEventMainThread(analysis: SmartNutritionAnalysis?) {
        recipeCard?.refreshVip(analysis)
        homeUserInfoCard?.getEasyVip(analysis)
        // Paying users no longer need the easy-vip card
        if (analysis?.data?.isPay() == true) {
            // If the user was VIP at construction, the easy-vip card was never built, so there is
            // nothing to remove.
            mHomeEasyVipLego ?: return
            viewGroup?.removeView(mHomeEasyVipLego?.view)
        }
    }

    fun onEventMainThread(event: HealthProfile?) {
        homeUserInfoCard?.healthProfile = event
    }

    fun onEventMainThread(event: BHCommonEvent?) {
        event?.let {
            if ("event://dietary_patterns" == event.event) {
                checkRequestManager()
                requestManager?.request(mActivity, UserProfileRequest(), UserProfileCache(), object :
                        IResponseCallback<User> {
                    override fun response(response: User?) {
                        UserRepository.showHomeRecommendGoods(true)
                        EventBus.getDefault().post(HomeDietSchemeRequestEvent())
                        EventBus.getDefault().post(FastingDay())
                    }
                }, true)
            }
        }
    }

    private fun checkRequestManager() {
        requestManager = RequestManager(mActivity)
    }

    fun onEventMainThread(event: HomeDietSchemeResponse?) {
        recipeCard?.refreshHealthPlan(event)
    }

    fun onEventMainThread(event: HealthHabitRecordChangeEvent) {
        // The subscription is tied to the activity through addTo, which needs mActivity to be a
        // BaseActivity or the cast throws. When habitsProgress is null, nothing is subscribed.
        // Errors go to an HttpErrorConsumer subclass that adds no behavior of its own.
        RecordRepository.habitsProgress?.subscribe(Consumer<HabitsProgressResponse> {
            homeUserInfoCard?.habitProgress = it
        }, object : HttpErrorConsumer() {

        })?.addTo(mActivity as BaseActivity)
    }

    fun onEventMainThread(event: BabyListResp.ResultBean) {
        homeUserInfoCard?.viewBaby(event)
    }

    fun onEventMainThread(event: DeleteAllBabyEvent) {
        homeUserInfoCard?.checkAge()
    }


    /**
     * These handlers accept their event types and take no action.
     */
    fun onEventMainThread(event: RefreshScaleEvent) {}
    fun onEventMainThread(event: UserProfile) {}
    fun onEventMainThread(qnBleDevice: QNBleDevice) {}


}
