/*
 * Keeps the home screen's data requests in step with the host activity's lifecycle. Creation
 * starts one-off startup calls, resume fills in baby and family lists, and the public getters
 * fetch data through a lazily built RequestManager and publish the results on the default
 * EventBus. A companion map shared by every instance stops the same path from being requested
 * again while it is still in flight. Each getter sets its path's flag to false before it sends and
 * back to true in its callback. onDestroy cancels the pending profile retry timer and drops the
 * cached nutrition analysis.
 */
package com.veldatia.one.app.home.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.database.AccountPreference
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.veldatia.one.app.account.net.cache.GetAnalysisInfoCache
import com.veldatia.one.app.account.net.cache.GetFastingDayCache
import com.veldatia.one.app.account.net.request.GetAnalysisInfoRequest
import com.veldatia.one.app.account.net.request.GetFastingDayRequest
import com.veldatia.one.app.account.net.request.GetHealthProfileRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.home.entity.HomeDietSchemeResponse
import com.veldatia.one.app.home.net.cache.GetHomeDietSchemeCache
import com.veldatia.one.app.home.net.request.GetHomeDietSchemeRequest
import com.veldatia.one.app.home.net.request.StartUpWithAdvertRequest
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.SyncHealthKitBody
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.model.other.FastingDayInfo
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.model.pregnancy.PregnancyConstant
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.StatusRepository
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.GuidePreference
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleListSuccessEvent
import com.belnofen.common_library.utils.family.IFamilyListListener
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Bound to the host activity through BaseHelper. Most Rx subscriptions here are tied to it with
 * addToOwner, so the cast to BaseActivity fails for any other activity type.
 */
class MainRequestHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * Stays null until checkRequestManager runs, which every getter calls first, so the safe calls
     * on it never skip a request.
     */
    private var requestManager: RequestManager? = null

    /**
     * Holds only the health-profile retry timer, so that onDestroy can cancel it.
     */
    var mDisposable: Disposable? = null

    companion object {
        // Request paths mapped to whether a new request may be started (false while one is in flight)
        var requestMap = mutableMapOf<String, Boolean>()
        /**
         * Resets every in-flight flag for all instances, so each path counts as never requested.
         */
        fun clear() {
            requestMap.clear()
        }
    }

    private fun checkRequestManager() {
        if (requestManager == null) {
            requestManager = RequestManager(mActivity)
        }
    }

    /**
     * The helper is created before the period, health-sync, share and advert calls start, and none
     * of those calls waits for another.
     */
    override fun onCreate() {
        super.onCreate()

        checkRequestManager()

        getPeriodSummaries()

        syncHealthKit()

        getShareContent()

        StartUpWithAdvertRequest().request(mActivity, null)
    }

    /**
     * Only a non-null content value is saved as the share tag.
     */
    private fun getShareContent() {
        StatusRepository.getShareContent()
                .subscribe({ response ->
                    response.content?.let {
                        UserRepositoryV2.setShareTag(it)
                    }
                }, HttpErrorConsumer()).addToOwner(mActivity as BaseActivity)
    }

    /**
     * Allows one delayed profile retry for this helper's lifetime; it is cleared when that retry
     * is scheduled and never set back.
     */
    var getHealthProfile = true
    override fun onResume() {
        super.onResume()
        initBabyListData()
    }

    //初始化宝宝列表数据
    private fun initBabyListData() {

        // Each list is fetched only until its helper reports a successful load, so later resumes
        // skip the network call.
        if (!FacadeBabyListHelper.isBabyListLoadSuccess()) {
            FacadeBabyListHelper.getNetBabyList(null)
        }

        if (!FamilyRoleHelper.getIsFamilyListLoadSuccess()) {
            FamilyRoleHelper.getNetFamilyList(object : IFamilyListListener {
                override fun getFamilyListSuccess(babyList: MutableList<FamilyRoleBean>?) {
                    // The event is posted only while the activity is alive, so a late callback
                    // after finishing sends nothing.
                    if (mActivity != null && !mActivity.isFinishing) {
                        EventBus.getDefault().post(FamilyRoleListSuccessEvent())
                    }
                }
            })
        }
    }

    private fun syncHealthKit() {
        // Health-kit sync runs only on devices for which AppUtils.isHuaWei() is true, and its
        // success callback does nothing.
        if (AppUtils.isHuaWei()) {

            HealthyRepository.syncHealthKit(SyncHealthKitBody("all"))
                    .subscribe(Action {

                    }, HttpErrorConsumer()).addToOwner(mActivity as BaseActivity)
        }
    }

    fun getPeriodSummaries() {
        val user = UserRepository.getUser()
        // Summaries are fetched only for users who are not male and have a non-empty birthday.
        if (!user.isMale) {
            if (TextUtils.isEmpty(user.birthday)) {
                return
            }

            RecordRepository.getPeriodSummaries()
                    .subscribe(Consumer { rsp ->
                        rsp?.mc_summary?.is_valid?.let {
                            // The same flag is written to both preference stores: is_valid true
                            // becomes "1" and false becomes "0".
                            GuidePreference.setValue("is_setting_period_summarise", if (it) "1" else "0")
                            AccountPreference.setValue("is_setting_period_summarise", if (it) "1" else "0")
                        }
                        // A missing cycle, or a null response, falls to the elvis branch, which
                        // forces the flag to "0" even if is_valid was true.
                        rsp?.mc_summary?.cycle?.let {

                        } ?: let {
                            GuidePreference.setValue("is_setting_period_summarise", "0")
                            AccountPreference.setValue("is_setting_period_summarise", "0")
                        }
                    }, HttpErrorConsumer()).addToOwner(mActivity as BaseActivity)
        }
    }

    fun getAnalysisInfoRequest() {
        checkRequestManager()
        // Skipped while an earlier call for this path has not yet called back.
        if (isRequest("/api/v1/wisdom/contracts/status")) {
            requestMap["/api/v1/wisdom/contracts/status"] = false
            requestManager?.request(mActivity, GetAnalysisInfoRequest(),
                    GetAnalysisInfoCache(), object : IResponseCallback<SmartNutritionAnalysis> {
                override fun response(response: SmartNutritionAnalysis?) {
                    requestMap["/api/v1/wisdom/contracts/status"] = true
                    // A null response, or one with null data, is dropped without an event.
                    if (mActivity != null && !mActivity.isFinishing &&
                            response != null && response.data != null &&
                            mActivity != null && !mActivity.isFinishing) {
                        EventBus.getDefault().post(response)
                    }
                }
            }, false)
        }
    }

    /**
     * An absent key or true means a request may start, and only a stored false blocks it. For
     * example, the first call sees null and returns true, and a second call before the callback
     * sees false.
     */
    private fun isRequest(s: String): Boolean {
        if (requestMap[s] == null) {
            return true
        }
        val b = requestMap[s]
        return if (b != null) b else false

    }

    @SuppressLint("CheckResult")
    fun getFastingDay() {
        checkRequestManager()
        if (isRequest("/api/v3/wisdom/diet_schemes/is_fasting")) {
            requestMap["/api/v3/wisdom/diet_schemes/is_fasting"] = false
            // Today's date goes into both the request and its cache, so each day is fetched and
            // cached separately.
            val date = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
            requestManager?.request(mActivity, GetFastingDayRequest().setDate(date),
                    GetFastingDayCache().setDate(date), object : IResponseCallback<FastingDayInfo> {
                override fun response(response: FastingDayInfo?) {
                    requestMap["/api/v3/wisdom/diet_schemes/is_fasting"] = true
                    if (response != null && mActivity != null && !mActivity.isFinishing) {
                        EventBus.getDefault().post(response)
                    }
                }
            }, true)
        }
    }

    @SuppressLint("CheckResult")
    fun getHealthProfile() {
        checkRequestManager()

        // Same in-flight guard as the other getters, keyed on the health profile path.
        if (isRequest("/api/v1/health_profile")) {
            requestMap["/api/v1/health_profile"] = false
            requestManager?.request(mActivity, GetHealthProfileRequest(), null, object : IResponseCallback<HealthProfile> {
                override fun response(profile: HealthProfile?) {
                    requestMap["/api/v1/health_profile"] = true
                    profile?.let {
                        // The guide tags are switched on only once the profile lists at least one
                        // tool; after that the first-time flag is cleared. Visitors and users that
                        // fail checkUserInit go through this every time.
                        if (UserRepositoryV2.getHomeHealthToolsFirst() || checkVisitor() || !checkUserInit()) {
                            profile.data?.let {
                                if (!ListUtil.isEmpty(profile.data.tools)) {
                                    UserRepositoryV2.setHomeHealthToolsFirst(false)
                                    UserRepositoryV2.setHomeSleepGuideTag(true)
                                    UserRepositoryV2.setHomePeriodsGuideTag(true)
                                    UserRepositoryV2.setHomeMeasureGuideTag(true)
                                    UserRepositoryV2.setHomeDietGuideTag(true)
                                    UserRepositoryV2.setHomeWeightGuideTag(true)
                                    UserRepositoryV2.setHomePoopGuideTag(true)
                                    UserRepositoryV2.setHomeKegelGuideTag(true)
                                    UserRepositoryV2.setHomeWaterGuideTag(true)
                                }
                            }
                        }

                        // The stage is copied even when it is null, which clears any earlier
                        // state.
                        PregnancyConstant.userCurrentState = profile.data?.user_profile?.stage

                        // With no tools yet, retry once after 10 seconds; otherwise publish the profile
                        if (profile.data != null && ListUtil.isEmpty(profile.data.tools) && getHealthProfile) {
                            getHealthProfile = false
                            // The timer emits off the main thread by default, so the retry moves
                            // to the UI thread. If the retry still finds no tools,
                            // getHealthProfile is already false, so the profile is published.
                            mDisposable = Observable.timer(10, TimeUnit.SECONDS).subscribe({
                                mActivity.runOnUiThread { getHealthProfile() }
                            }, HttpErrorConsumer())
                        } else {
                            // The profile is posted 800 ms later through a Handler on the looper
                            // of the thread running this callback.
                            Handler().postDelayed({
                                EventBus.getDefault().post(profile)
                            }, 800)
                        }
                    }
                }
            }, true)
        }
    }

    /**
     * refresh is passed straight through as the last argument of requestManager.request.
     */
    fun getHomeDietSchemeRequest(refresh: Boolean) {
        checkRequestManager()

        if (isRequest("/api/v3/diet_scheme/home_diet_scheme")) {
            requestMap["/api/v3/diet_scheme/home_diet_scheme"] = false

            requestManager?.request(mActivity, GetHomeDietSchemeRequest(),
                    GetHomeDietSchemeCache(), object : IResponseCallback<HomeDietSchemeResponse> {
                override fun response(response: HomeDietSchemeResponse?) {
                    // The flag is reset before the null check, so an empty response still allows
                    // the next request.
                    requestMap["/api/v3/diet_scheme/home_diet_scheme"] = true
                    if (response != null) {
                        if (mActivity != null && !mActivity.isFinishing) {
                            EventBus.getDefault().post(response)
                        }
                    }
                }
            }, refresh)
        }
    }


    /**
     * Disposing stops a pending retry from calling getHealthProfile after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != mDisposable && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }

        // This clears a static field shared with GetAnalysisInfoCache, so other holders of that
        // cache lose the value too.
        GetAnalysisInfoCache.smartNutritionAnalysis = null
    }
}
