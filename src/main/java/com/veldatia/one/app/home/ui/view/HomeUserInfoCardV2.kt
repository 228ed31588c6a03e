/*
 * Builds the home-screen card that shows the user's avatar and name, two weight figures, a phase
 * label and habit progress, and lets the user mask the health numbers. The constructor inflates
 * the layout, wires the click handlers, loads the stored visibility flag and posts an EventBus
 * event that asks for habit progress. The profile and progress data arrive later through
 * setHealthProfile and setHabitProgress. Every redraw of the weight section goes through
 * refreshWeightInfo, which reads the shared healthProfile and isVisible fields and picks either a
 * target-weight layout or a BMI layout. Hiding flips isVisible, saves it and redraws, so masked
 * fields show asterisks.
 */
package com.veldatia.one.app.home.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.net.request.GetHealthProfileReq
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.family.utils.showFamilyFile
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter
import com.veldatia.one.app.tools.weight.utils.HomeWeightViewManager
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.utils.IdentityUtils
import com.veldatia.one.widgets.IdentityView
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.other.HabitsProgressResponse
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import de.greenrobot.event.EventBus
import kotlin.math.max

/**
 * Callers get the inflated card through view and forward onResume and onHiddenChanged from the
 * host, so the header visibility is rechecked and a fresh profile is requested.
 */
class HomeUserInfoCardV2(var activity: FragmentActivity?, context: Context, parent: ViewGroup) {

    private var mContext: Context? = null
    /**
     * True means figures are shown. initData overwrites it with the value stored under the same
     * key that the hide toggle writes.
     */
    private var isVisible: Boolean = true
    /**
     * Stays null until setHealthProfile receives a non-null profile. While it is null,
     * refreshWeightInfo and refreshView(false) change only the hide icon, or nothing at all.
     */
    private var healthProfile: HealthProfile? = null
    private var mView: View? = null
    val view: View?
        get() = mView
    private var getHealthProfileReq: GetHealthProfileReq? = null
    private val mLlHealthRecord: LinearLayout?
    private val mIdentityView: IdentityView?
    private val mTVTargetTitle: TextView?
    private val mTVTargetWeight: TextView?
    private val mTVLastWeight: TextView?
    private val mTVPhase: TextView?
    private val tvHealthTitle: TextView?
    private val mTVLastTitle: TextView?
    private val mTVUserName: TextView?
    private val mIvConceal: ImageView?
    private val healthIv: ImageView?

    private var coroutineSupport: CoroutineSupport? = null

    init {
        // attachToRoot is false, so the card is not added to parent here; the caller must add view
        // itself.
        mView = LayoutInflater.from(context).inflate(R.layout.card_home_user_info_v2,
                parent,
                false)
        mLlHealthRecord = mView?.findViewById<LinearLayout>(R.id.ll_health_record)
        mIdentityView = mView?.findViewById<IdentityView>(R.id.view_identity)
        mTVTargetTitle = mView?.findViewById<TextView>(R.id.tv_target_title)
        mTVTargetWeight = mView?.findViewById<TextView>(R.id.tv_target_weight)
        mTVLastWeight = mView?.findViewById<TextView>(R.id.tv_last_weight)
        mTVPhase = mView?.findViewById<TextView>(R.id.tv_phase)
        tvHealthTitle = mView?.findViewById<TextView>(R.id.tv_health_title)
        mTVLastTitle = mView?.findViewById<TextView>(R.id.tv_last_title)
        mTVUserName = mView?.findViewById<TextView>(R.id.tv_user_name)
        mIvConceal = mView?.findViewById<ImageView>(R.id.iv_conceal)
        healthIv = mView?.findViewById<ImageView>(R.id.iv_health)

        // Clicks are debounced. A statistics event tagged with the homepage as source is recorded
        // before the weight report page opens in BrowserActivity.
        mLlHealthRecord?.setOnAvoidMultipleClickListener {
            // 过点击的形式进入体重报告
            BHStatistical.saveParams("view_health_analysis",
                    "page_from",
                    "homepage")
            BHStatistical.startStatistical("view_health_analysis")
            BrowserActivity.comeOnBaby(context,
                    "体重报告",
                    DietitianUrlUtils.getWeightReportUrl(false, null))
        }
        healthIv?.setOnAvoidMultipleClickListener {
            SensorsUtils.viewHealthHabits(context, "homepage")
            HealthHabitToolsRouter.toHealthHabitActivity(context)
        }

        // The statistics are read before isVisible flips, so "hide" is recorded when the data was
        // showing, which is the action the user just took.
        mIvConceal?.setOnAvoidMultipleClickListener {
            if (isVisible) {
                BHStatistical.saveParams(
                        "app_click_hide_health_data",
                        "status",
                        "hide")
            } else {
                BHStatistical.saveParams(
                        "app_click_hide_health_data",
                        "status",
                        "show")
            }
            healthProfile?.data?.user_profile?.weight?.let { weight ->
                BHStatistical.saveParams(
                        "app_click_hide_health_data", "current_weight", weight.current)
            }
            // The period is computed from the real profile even while the card is masked.
            BHStatistical.saveParams(
                    "app_click_hide_health_data",
                    "period",
                    getPhase())
            BHStatistical.startStatistical("app_click_hide_health_data")
            // Flip, then save, then redraw. refreshWeightInfo reads the new value, and the stored
            // value makes the choice survive the next construction.
            isVisible = !isVisible
            UserRepository.setValue("home_weight_conceal_display", isVisible)
            refreshWeightInfo()
        }

        // Here isVisible still holds its initializer value true, so the icon reflects that until
        // refreshWeightInfo runs again after initData has loaded the stored flag.
        initConcealSwitch()

        initData(context)
        checkShowUserHead()
    }

    fun onResume() {
        checkShowUserHead()
    }


    private fun initData(context: Context) {
        mContext = context
        isVisible = UserRepository.getDefaultTrue("home_weight_conceal_display")
        // activity must be a BaseActivity; a null or different activity makes this cast throw
        // during construction.
        getHealthProfileReq = GetHealthProfileReq(activity as BaseActivity)
        //请求习惯进度
        EventBus.getDefault().post(HealthHabitRecordChangeEvent())
    }

    /**
     * True asks whoever handles HealthProfileEvent to fetch a new profile. False only redraws from
     * the cached profile and does nothing if none has arrived yet.
     */
    fun refreshView(isRequest: Boolean) {
        if (isRequest) {
            EventBus.getDefault().post(HealthProfileEvent())
        } else {
            healthProfile?.let {
                refreshWeightInfo()
            }
        }
    }

    /**
     * Only the change to visible triggers a profile request; hiding does nothing.
     */
    fun onHiddenChanged(visible: Boolean) {
        if (visible) {
            EventBus.getDefault().post(HealthProfileEvent())
        }
    }


    /**
     * "loss" and "muscle" use the target-weight layout. Every other non-null type, "keep"
     * included, uses the BMI layout. A null type leaves the figures unchanged.
     */
    private fun checkWeightTarget() {
        healthProfile?.data?.user_profile?.target_type_text?.let {
            when (it) {
                "loss", "muscle" -> {
                    muscleOrLoss()
                }
                else -> {
                    specialPopulationsOrKeep()
                }
            }
        }
    }

    private fun refreshWeightInfo() {
        initConcealSwitch()
        // If special_condition_text is null, only the icon is updated: the phase label and figures
        // keep their previous text.
        healthProfile?.data?.user_profile?.special_condition_text?.let {
            setPhase()
            when (it) {
                //特殊人群（孕期，备孕）
                "pregnant", "pre_pragnant" -> {
                    specialPopulationsOrKeep()
                }
                //哺乳期：女性且开启健康目标时按目标类型显示，否则按特殊人群显示
                "breastfeeding" -> {
                    // With no stored user, this branch redraws nothing. A user with sex 0 and the
                    // target manager enabled is treated like a normal user.
                    UserRepository.getUser()?.let { data ->
                        if (data.sex == 0 && data.showHealthTargetManager()) {
                            checkWeightTarget()
                        } else {
                            specialPopulationsOrKeep()
                        }
                    }
                }
                "normal" -> {
                    checkWeightTarget()
                }
                else -> {
                    checkWeightTarget()
                }
            }
        }

    }


    private fun initConcealSwitch() {
        if (isVisible) {
            mIvConceal?.setImageResource(R.drawable.ic_home_display)
        } else {
            mIvConceal?.setImageResource(R.drawable.ic_home_conceal)
        }
    }

    /**
     * Both figures go through unit conversion, a one-decimal parse and a floor of 0. For example,
     * if the converted parse yields 62.5 the view shows "62.5", and a negative result shows "0.0".
     */
    private fun muscleOrLoss() {
        mTVTargetTitle?.let {
            HomeWeightViewManager.setTargetWeightTitle(mContext, it)
        }
        HomeWeightViewManager.setNowWeightTitle(mContext, mTVLastTitle)
        if (isVisible) {
            healthProfile?.data?.user_profile?.weight?.let { weight ->
                if (!TextUtils.isEmpty(weight.target)) {
                    mTVTargetWeight?.let {
                        it.text =
                                max(0f, NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(
                                        mContext, weight.target.toFloat()))).toString()
                    }
                }
                if (!TextUtils.isEmpty(weight.current)) {
                    mTVLastWeight?.let {
                        it.text =
                                max(0f, NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(
                                        mContext, weight.current.toFloat()))).toString()
                    }
                }
            }
        } else {
            // Masking replaces only the numbers; the titles set above stay visible.
            mTVTargetWeight?.text = "***"
            mTVLastWeight?.text = "***"
        }
    }

    /**
     * Used for pregnancy states and non-loss goals. The target slot shows the profile's bmi string
     * as it is, with no unit conversion, while current weight is converted as in muscleOrLoss.
     */
    @SuppressLint("SetTextI18n")
    private fun specialPopulationsOrKeep() {
        mTVTargetTitle?.let {
            it.text = "BMI"
        }
        HomeWeightViewManager.setNowWeightTitle(mContext, mTVLastTitle)
        if (isVisible) {
            healthProfile?.data?.user_profile?.bmi?.let { bmi ->
                mTVTargetWeight?.let {
                    it.text = bmi
                }

            }

            healthProfile?.data?.user_profile?.weight?.let { weight ->
                if (!TextUtils.isEmpty(weight.current)) {
                    mTVLastWeight?.let {
                        it.text =
                                max(0f, NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(
                                        mContext, weight.current.toFloat()))).toString()
                    }
                }
            }
        } else {
            mTVTargetWeight?.text = "***"
            mTVLastWeight?.text = "***"
        }
    }

    /**
     * Called before the layout branch in refreshWeightInfo, so the phase label follows the
     * visibility flag together with the figures.
     */
    private fun setPhase() {
        if (isVisible) {
            mTVPhase?.text = getPhase()
        } else {
            mTVPhase?.text = "***"
        }
    }

    /**
     * Users with sex 0 go through the special-condition labels; everyone else gets the goal label
     * directly. For example, sex 0, condition "normal" and target "loss" reach getTargetType and
     * return the loss label. With no stored user, the default label is returned.
     */
    private fun getPhase(): String {
        UserRepository.getUser()?.let {
            return if (it.sex == 0) {
                getSpecialCondition()
            } else {
                getTargetType()
            }
        }
        return "塑形"
    }

    /**
     * A null or unrecognised condition falls back to the same default label that "keep" produces.
     */
    private fun getSpecialCondition(): String {
        healthProfile?.data?.user_profile?.special_condition_text?.let {
            return when (it) {
                "pregnant" -> {
                    if (UserRepository.getUser().sex == 0) {
                        "怀孕"
                    } else {
                        "塑形"
                    }
                }
                "breastfeeding" -> {
                    checkBreastfeeding()
                }
                "pre_pragnant" -> {
                    if (UserRepository.getUser().sex == 0) {
                        "备孕"
                    } else {
                        "塑形"
                    }
                }
                "normal" -> {
                    getTargetType()
                }
                else -> {
                    "塑形"
                }
            }
        }
        return "塑形"
    }

    /**
     * Repeats the test in refreshWeightInfo's breastfeeding branch, so the label matches the
     * layout. With the target manager on, it shows the goal; otherwise it shows the breastfeeding
     * label.
     */
    private fun checkBreastfeeding(): String {
        UserRepository.getUser()?.let { data ->
            return if (data.sex == 0 && data.showHealthTargetManager()) {
                getTargetType()
            } else {
                if (UserRepository.getUser().sex == 0) {
                    "哺乳"
                } else {
                    "塑形"
                }
            }
        }
        return "塑形"
    }

    /**
     * "keep", unknown values and a null type all return the same default label, so the label alone
     * cannot tell them apart.
     */
    private fun getTargetType(): String {
        healthProfile?.data?.user_profile?.target_type_text?.let {
            when (it) {
                "keep" -> {
                    return "塑形"
                }
                "loss" -> {
                    return "减重"
                }
                "muscle" -> {
                    return "增肌"
                }
                else -> {
                    return "塑形"
                }
            }
        }
        return "塑形"
    }


    /**
     * The avatar is loaded as a circle into the IdentityView's avatar image, with the default
     * avatar drawable as placeholder.
     */
    private fun initUserInfo() {
        healthProfile?.let { profile ->
            val avatarStr = profile.data.user_profile.avatar
            ImageLoaderProxy.loadCircle(mContext, avatarStr, R.drawable.img_default_avatar,
                    mIdentityView?.getAvatarIv())
            mTVUserName?.let {
                it.text = profile.data.user_profile.user_name
            }
        }
    }

    /**
     * 更新易食会员标志
     */
    fun getEasyVip(data: SmartNutritionAnalysis?) {
        // A null response or null inner data leaves the badge as it was.
        data?.data?.let {
            IdentityUtils.setEasyVipStatus(it.isPay, mIdentityView)
        }
    }

    /**
     * A null argument is ignored and the previous profile is kept. The field is stored before
     * either refresh because both read it.
     */
    fun setHealthProfile(data: HealthProfile?) {
        data?.let {
            this.healthProfile = it
            initUserInfo()
            refreshWeightInfo()
        }
    }

    fun setHabitProgress(progress: HabitsProgressResponse?) {
        // A null or unsuccessful response leaves the old text. Completed 3 of 5 shows "3/5".
        if (progress != null && progress.success) {
            tvHealthTitle?.text = progress.completed_count.toString() + "/" + progress.total_count
        }
    }

    private fun checkShowUserHead() {
        // Whenever showFamilyFile() returns true, the identity header is hidden. The check repeats
        // on each onResume, so a change made elsewhere is picked up on return.
        if (showFamilyFile()) {
            mIdentityView?.visibility = View.GONE
        } else {
            mIdentityView?.visibility = View.VISIBLE
        }
    }

    fun onDestroy() {
        coroutineSupport?.cancelAllJob()
    }
}
