package com.veldatia.one.app.account.ui.fragment.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.util.AppUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.account.entity.AchievementRewardMessage
import com.veldatia.one.app.account.entity.VipConsultantResp
import com.veldatia.one.app.account.net.AccountRepository
import com.veldatia.one.app.account.net.cache.GetAnalysisInfoCache
import com.veldatia.one.app.account.net.cache.GetUserStatusCache
import com.veldatia.one.app.account.net.request.GetAnalysisInfoRequest
import com.veldatia.one.app.account.net.request.GetUserStatusRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.ui.helper.BaseFragmentHelper
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.BooheeResponseV2
import com.belnofen.common_library.model.DataFileEnterRsp
import com.belnofen.common_library.model.MaskStateRefreshEvent
import com.belnofen.common_library.model.account.HomeMineCards
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.veldatia.one.model.OrderState
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.model.tools.HomeMineAttachmentRsp
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.isRequest
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.LeagueRepository
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.utils.family.IFamilyListListener
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.json.JSONObject

class HomeMineHelper(activity: Activity, mCtx: Context, var listener: HomeMineListener?) :
    BaseFragmentHelper(activity, mCtx) {
    private var dataFileUrl: String? = null
    private var remainDays = 0
    private var expiredAt: String? = null
    private var phoneNum: String? = null
    val userDataBean: UserData = UserData()
    private var requestManager: RequestManager? = null

    /**
     * Read from UserRepository on every access rather than cached here.
     */
    val user: User?
        get() = UserRepository.getUser()

    fun getData() {
        getMaskState()
        getOrderCount()
        getUserData()
        getUserStatus()
        getCounselor()
        getFamilyList()
        getDeviceInfo()
        getHomeCoupon()
        getHomeAttachment()
        getHomeDataFileRsp()
        getAchievementRewards()
    }


    /**
     * Only rewards from "attainment_level_up" are queued. New messages are appended to any still
     * pending, and only the first one is shown now.
     */
    private fun getAchievementRewards() {
        val disposable = AccountRepository.getAchievementRewards()
                .subscribe({ achievementRewardsResp ->
                    if (achievementRewardsResp.come_from == "attainment_level_up") {
                        if (!ListUtil.isEmpty(achievementRewardsResp.messages)) {
                            achievementRewardsResp.messages?.let { messages.addAll(it) }
                            checkMessage()
                        }
                    }
                }, HttpErrorConsumer())
        disposable.addTo(mActivity)
    }

    private var messages: MutableList<AchievementRewardMessage> = mutableListOf()

    /**
     * Shows one queued reward per call and drops it from the queue. The listener calls this again
     * to show the next one. Does nothing when the queue is empty.
     */
    fun checkMessage() {
        if (ListUtil.isEmpty(messages)) {
            return
        }
        val message = messages.removeAt(0)
        listener?.getAchievementRewards(message)
    }

    @SuppressLint("CheckResult")
    private fun getHomeDataFileRsp() {
        HealthyRepository.getDataFileEntrance().subscribe(Consumer { rsp: BooheeResponseV2<DataFileEnterRsp>? ->
            rsp?.run {
                this.data?.apply {
                    // The entrance appears only when show is true and both image and doc are
                    // non-empty. Otherwise the report view is reset to its defaults. A null data
                    // object leaves the view untouched.
                    if (show && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(doc)) {
                        dataFileUrl = link
                        listener?.setReport(doc, image)
                    } else {
                        listener?.setReport()
                    }
                }
            }
        }, HttpErrorConsumer { })
    }

    @SuppressLint("CheckResult")
    private fun getHomeAttachment() {
        LeagueRepository.getAttainmentsRecent().subscribe(
                Consumer { responseV2 -> listener?.setHomeMedal(responseV2) }, HttpErrorConsumer { })
    }

    @SuppressLint("CheckResult")
    private fun getHomeCoupon() {
        OneRepository.getCouponsPlugin().subscribe(Consumer { rsp ->
            if (rsp == null) {
                return@Consumer
            }

            // A null coupon_expire leaves the coupon view unchanged. A zero count clears it by
            // passing null.
            rsp.coupon_expire.apply {
                if (this == null) {
                    return@Consumer
                }
                if (coupons_count > 0) {
                    // "张优惠券" is four characters, so the second span starts 4 past the end of the
                    // count. With 3 coupons and 7 days the text is "3张优惠券7天后失效": the count is
                    // colored at [0,1) and the days at [5,6).
                    val invalidTip = (coupons_count.toString() + "张优惠券"
                            + valid_days.toString() + "天后失效")
                    val ss = SpannableString(invalidTip)
                    var start = 0
                    var end = coupons_count.toString().length + start
                    ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF6C65")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start = end + 4
                    end = start + valid_days.toString().length
                    ss.setSpan(ForegroundColorSpan(Color.parseColor("#FF6C65")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    listener?.setCouponInvalid(ss)
                } else {
                    listener?.setCouponInvalid(null)
                }

            }
        }, HttpErrorConsumer { })
    }

    /**
     * The Huawei point takes priority: while it is flagged, the result depends only on
     * AppUtils.isHuaWei(), even if the circle point is also set.
     */
    private fun getDeviceInfo() {
        if (UserRepositoryV2.showMyHuaWeiPoint()) {
            listener?.showSettingPoint(AppUtils.isHuaWei())
        } else if (UserRepositoryV2.showSettingCirclePoint()) {
            listener?.showSettingPoint(true)
        } else {
            listener?.showSettingPoint(false)
        }
    }

    private fun getMaskState() {
        val maskState = UserRepository.getMaskState()
        // Any non-zero mask state broadcasts a refresh event. Zero posts nothing.
        if (maskState != 0) {
            EventBus.getDefault().post(MaskStateRefreshEvent())
        }
    }

    private fun getOrderCount() {
        // Guarded by isRequest under this key with a 20 000 ms (20 s) interval, so repeated
        // getData calls do not always refetch.
        if (isRequest("HomeMine_getOrdersStats", 20 * 1000)) {
            ShopApi.getOrdersStats(mActivity, object : OkHttpCallback() {
                override fun ok(jsonObject: JSONObject) {
                    try {
                        // Unparseable JSON or a null result skips the listener. Exceptions are
                        // only printed.
                        val orderState = FastJsonUtils.fromJson(jsonObject, OrderState::class.java) ?: return
                        listener?.getOrderCount(orderState)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }

    fun getMineCards() {
        CourseRepository.getMineCards()
            .compose(bindToLifecycle())
            .subscribe(object : HttpSingleObserver<HomeMineCards>() {
                override fun onSuccess(t: HomeMineCards) {
                    // An empty card list never reaches the listener, so earlier cards stay on
                    // screen. Errors are ignored.
                    if (!ListUtil.isEmpty(t.cards)) {
                        listener?.getMineCards(t)
                    }
                }

                override fun onError(e: Throwable) {}
            })
    }


    private fun getUserData() {
        // With no stored user the head view is not updated.
        val user = user ?: return
        listener?.setHeadView(
                user.user_name,
                user.avatar_url,
                user.post_count,
                user.following_count,
                user.follower_count)
    }

    /**
     * An "inactive" state with zero inactive days still calls setNotVip, but with an empty tip.
     */
    private fun setRemainDays(it: VipStatusV2) {
        val vipTip = StringBuilder()
        when (it.state) {
            "inactive" -> {
                if (it.inactive_member_duration > 0)
                    vipTip.append("您有 " + it.inactive_member_duration + " 天会员期待激活")
                listener?.setNotVip(vipTip.toString())
            }
            "on_going" -> {
                vipTip.append("Easy会员剩余 " + it.remain_day + " 天")
                listener?.setVipRemainTime(vipTip.toString())
            }
            else -> listener?.setNotVip(vipTip.toString())
        }
    }

    private fun getUserStatus() {
        checkRequestManager()
        requestManager?.request(mActivity, GetUserStatusRequest(),
                GetUserStatusCache(),
                object : IResponseCallback<VipStatusV2> {
                    override fun response(response: VipStatusV2?) {
                        response?.let {
                            userDataBean.bindPhoneUrl = it.bind_cellphone_url
                            userDataBean.phoneNum = it.cellphone
                            // The VIP flag is written before setIsVip so that the listener gets
                            // the value for this response.
                            UserInfoHelper.setVip(TextUtils.equals("on_going",
                                    it.state))
                            listener?.setIsVip(UserInfoHelper.isVip)
                            remainDays = it.remain_day
                            expiredAt = it.expired_at
                            setRemainDays(it)
                            listener?.setVipTipData(it)
                            phoneNum = it.cellphone
                            // Must run after phoneNum is stored, because every branch can reach
                            // setBindPhone, which reads it.
                            refreshUserStatus(it.state)
                        }
                    }
                }, false)
    }

    /**
     * Clears the banner first, then shows at most one: evaluation, VIP pending, VIP inactive or
     * bind phone. The bind-phone prompt appears only when no cellphone is stored.
     */
    fun refreshUserStatus(state: String?) {
        listener?.setBannerNone()
        when (state) {
            "on_going" -> getIsEvaluated()
            "on_ready" -> listener?.setUserVipIng()
            "inactive" -> listener?.setUserVipInactive()
            else -> setBindPhone()
        }
    }

    private fun setBindPhone() {
        val str = phoneNum
        if (str == null || str.isEmpty()) {
            listener?.setBindPhone()
        }
    }


    /**
     * An unevaluated user triggers the analysis request, and refreshEvaluate runs only if that
     * returns data. An evaluated user falls through to the bind-phone check.
     */
    private fun getIsEvaluated() {
        if (!getEvaluated()) {
            getAnalysisInfoRequest()
        } else {
            setBindPhone()
        }
    }

    private fun getEvaluated(): Boolean {
        return UserInfoHelper.isEvaluate
    }


    private fun getAnalysisInfoRequest() {
        checkRequestManager()
        requestManager?.request(mActivity,
                GetAnalysisInfoRequest(),
                GetAnalysisInfoCache(),
                object : IResponseCallback<SmartNutritionAnalysis?> {
                    override fun response(response: SmartNutritionAnalysis?) {
                        if (response != null && response.data != null) {
                            refreshEvaluate()
                        }
                    }
                }, false)
    }

    fun refreshEvaluate() {
        if (!getEvaluated()) {
            listener?.setUserEvaluated()
        } else {
            setBindPhone()
        }
    }


    /**
     * Creates the RequestManager lazily on first use. Both user-status and analysis requests share
     * this one instance.
     */
    private fun checkRequestManager() {
        if (requestManager == null) {
            requestManager = RequestManager(mActivity)
        }
    }

    /**
     * Dropping the listener makes callbacks that finish after the view is gone into no-ops, since
     * every call goes through listener?.
     */
    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    private fun getCounselor() {
        OneRepository.getVipConsultant()
                .subscribe(object : Consumer<VipConsultantResp> {
                    override fun accept(resp: VipConsultantResp?) {
                        // Only users without a consultant get the tip. Their consultant URL is
                        // written into the shared DietitianUrlUtils field, which other screens
                        // read.
                        if (resp != null && !resp.has_consultant) {
                            DietitianUrlUtils.VIP_COUNSELOR_NEW_URL = resp.health_consultant
                            listener?.setCounselor(resp.tips)
                        }
                    }

                }, HttpErrorConsumer())?.addTo(mActivity as BaseActivity)
    }

    private fun getFamilyList() {
        FamilyRoleHelper.getNetFamilyList(object : IFamilyListListener {
            override fun getFamilyListSuccess(familyList: List<FamilyRoleBean>?) {
                listener?.refreshFamilyView(familyList)
            }
        })
    }

    /**
     * Opens the page only after the click post succeeds and only if a link was stored by
     * getHomeDataFileRsp. On error, or with no stored link, nothing opens.
     */
    fun clickDataFile() {
        HealthyRepository.postDataFileClick().subscribe(Action {
            dataFileUrl?.apply {
                toCommonBrowserActivity("",
                        UrlParamsUtils.urlAppendParams(this,
                                "pageFrom", "personal_center_banner"))
            }
        }, HttpErrorConsumer { })?.addTo(mActivity as BaseActivity)
    }

    interface HomeMineListener {

        fun setUserEvaluated()

        fun setUserVipInactive()

        fun setUserVipIng()

        fun setBindPhone()

        fun setCounselor(tips: String?)

        fun setVipTipData(it: VipStatusV2?)

        fun setVipRemainTime(tip: String?)

        fun setNotVip(toString: String?)

        fun setIsVip(vip: Boolean)

        fun setBannerNone()

        fun setHeadView(userName: String?, headImgPath: String?, postCount: Int,
                        followCount: Int, followerCount: Int)

        fun refreshFamilyView(familyList: List<FamilyRoleBean>?)

        fun showSettingPoint(show: Boolean)

        fun setCouponInvalid(sb: SpannableString?)

        fun setHomeMedal(data: HomeMineAttachmentRsp?)

        fun setReport(msg: String? = null, url: String? = null)

        fun getOrderCount(orderState: OrderState?)

        fun getMineCards(cards: HomeMineCards?)

        fun getAchievementRewards(data: AchievementRewardMessage)
    }
}
