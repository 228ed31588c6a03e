/*
 * Builds the home-screen card that shows the user's stage label, latest weight and BMI, and for
 * muscle-gain or weight-loss stages a progress bar from a starting weight toward a target.
 * Construction reads the saved show/hide flag, inflates the layout, sets the scale label and wires
 * the clicks. setHealthProfile caches a profile and renders it, while refreshView(true) and
 * onHiddenChanged(true) only post a HealthProfileEvent on EventBus. The isVisible flag is shared
 * by every render step: when false, each figure becomes "***", and the eye icon toggles it, saves
 * it and re-renders.
 */
package com.veldatia.one.app.home.ui.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.account.HealthProfile
import com.veldatia.one.app.account.request.GetHealthProfileReq
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.veldatia.one.app.tools.weight.utils.HomeWeightViewManager
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.model.WeightScale
import com.veldatia.one.router.AccountRouter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.NumberUtils
import com.veldatia.one.widgets.WeightRatioView
import de.greenrobot.event.EventBus

/**
 * activity is cast to BaseActivity in initData, so a null or any other Activity type makes
 * construction throw.
 */
class HomeUserInfoCard(var activity: Activity?, context: Context, parent: ViewGroup) {

    private var mContext: Context? = null
    private var getHealthProfileReq: GetHealthProfileReq? = null
    private var healthProfile: HealthProfile? = null
    /**
     * 用于控制显示与否
     */
    private var isVisible = true

    /**
     * Kotlin runs initializers in declaration order, so this block runs before mView and the view
     * fields exist; initData must not touch any view.
     */
    init {
        initData(context)
    }

    /**
     * Inflated with attachToRoot false, so the caller has to add getView() to a parent itself.
     */
    private val mView: View = LayoutInflater.from(context).inflate(R.layout.card_home_user_info, parent, false)

    private val mWeightRecordLayout: LinearLayout? = mView.findViewById(R.id.ll_weight_record)
    private val mTVBmi: TextView? = mView.findViewById(R.id.tv_bmi)
    private val mTVLastWeight: TextView? = mView.findViewById(R.id.tv_last_dt)
    private val mTVPhase: TextView? = mView.findViewById(R.id.tv_phase)
    private val mTVLastTitle: TextView? = mView.findViewById(R.id.tv_last_title)
    private val mTvBind: TextView? = mView.findViewById(R.id.tv_bind_weight)
    private val beginWeightTv: TextView? = mView.findViewById(R.id.tv_begin_weight)
    private val mIvConceal: ImageView? = mView.findViewById(R.id.iv_conceal)
    private val targetWeightTv: TextView? = mView.findViewById(R.id.tv_target_weight)
    private val weightRatioView: WeightRatioView? = mView.findViewById(R.id.progress_weight)
    private val mWeightProgressLayout: RelativeLayout? = mView.findViewById(R.id.rl_weight_progress)

    /**
     * Runs after every view field above is assigned, and after initData has loaded isVisible,
     * which initDisplayController needs to pick the icon.
     */
    init {
        bodyFatScale()
        initClickListener()
        initDisplayController()
    }

    private fun initClickListener() {
        mView.setOnAvoidMultipleClickListener { toHealthInformationActivity() }

        mIvConceal?.setOnAvoidMultipleClickListener { displayController() }
    }

    /**
     * Statistics are recorded before the flag flips, so "status" names the action being taken:
     * clicking while figures are visible logs "hide".
     */
    private fun displayController() {
        if (isVisible) {
            BHStatistical.saveParams("app_click_hide_health_data", "status", "hide")
        } else {
            BHStatistical.saveParams("app_click_hide_health_data", "status", "show")
        }

        healthProfile?.data?.user_profile?.weight?.let {
            BHStatistical.saveParams("app_click_hide_health_data", "current_weight", it.current)
        }

        BHStatistical.saveParams("app_click_hide_health_data", "period", getPhase())
        BHStatistical.startStatistical("app_click_hide_health_data")

        // Flip, persist under the same key initData reads, then re-render so the icon and masked
        // text match the new state.
        isVisible = !isVisible
        UserRepository.setValue("home_weight_conceal_display", isVisible)
        // Even with no profile cached yet, this still swaps the icon; the figures are only
        // rewritten once a profile exists.
        refreshWeightInfo()
    }

    private fun toHealthInformationActivity() {
        BHStatistical.saveParams("app_view_health_basic_data", "page_from", "homepage_top")
        BHStatistical.startStatistical("app_view_health_basic_data")

        AccountRouter.toHealthInformationActivity()
    }

    private fun initData(context: Context) {
        mContext = context
        isVisible = UserRepository.getDefaultTrue("home_weight_conceal_display")

        getHealthProfileReq = GetHealthProfileReq(activity as BaseActivity)
    }

    fun getView(): View {
        return this@HomeUserInfoCard.mView
    }

    /**
     * With false, nothing is drawn until setHealthProfile has stored a profile at least once.
     */
    fun refreshView(isRequest: Boolean) {
        if (isRequest) {
            EventBus.getDefault().post(HealthProfileEvent())
        } else {
            if (healthProfile != null) {
                refreshWeightInfo()
            }
        }
    }

    fun setHealthProfile(data: HealthProfile?) {
        // A null argument is ignored, so the last good profile stays on screen.
        if (data != null) {
            healthProfile = data
            refreshWeightInfo()
        }
    }

    fun onHiddenChanged(visible: Boolean) {
        if (visible) {
            EventBus.getDefault().post(HealthProfileEvent())
        }
    }

    /**
     * Sets the icon, then the stage label, then picks the layout per stage. Only "muscle" and
     * "loss" show the progress bar. A stage not listed below still gets its label (the default
     * from getPhase), but leaves the progress layout, weight and BMI text as they were.
     */
    private fun refreshWeightInfo() {
        initDisplayController()
        healthProfile?.let {
            setPhase()
            when (it.data.user_profile.stage) {
                "pregnant" -> {//孕期
                    mWeightProgressLayout?.visibility = View.GONE
                    initWeightInfo()
                }
                "pre_pragnant" -> {//备孕期
                    mWeightProgressLayout?.visibility = View.GONE
                    initWeightInfo()
                }
                "muscle" -> {//增肌
                    mWeightProgressLayout?.visibility = View.VISIBLE
                    initWeightProgress("muscle")
                    initWeightInfo()

                }
                "keep" -> {//体重不变
                    mWeightProgressLayout?.visibility = View.GONE
                    initWeightInfo()
                }
                "loss" -> {//减重
                    mWeightProgressLayout?.visibility = View.VISIBLE
                    initWeightProgress("loss")
                    initWeightInfo()
                }
                "breastfeeding" -> {//哺乳期
                    mWeightProgressLayout?.visibility = View.GONE
                    initWeightInfo()
                }
            }
        }
    }

    /**
     * Labels are converted with WeightUnitManager, but the bar gets raw stored values. Muscle
     * example: begin 60, current 63, target 70 gives setPercentage(3, 10). Loss example: begin 80,
     * current 75, target 70 gives (5, 10). The bar is updated whether or not isVisible is set;
     * only the labels are masked.
     */
    private fun initWeightProgress(type: String) {
        healthProfile?.data?.user_profile?.weight?.let {
            if (isVisible) {
                if (!TextUtils.isEmpty(it.target)) {
                    // Math.max with 0f keeps the shown target from going below zero.
                    targetWeightTv?.text = Math.max(0f,
                            NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(mContext, it.target.toFloat()))).toString()
                }
                // The begin weight comes from the stored user record, not from the health profile.
                beginWeightTv?.setNoEmptyText(NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(mContext, UserRepository.getUser().beginWeight)))
            } else {
                targetWeightTv?.text = "***"
                beginWeightTv?.text = "***"
            }

            if (type == "muscle" && !TextUtils.isEmpty(it.target)) {
                // No gain yet (current at or below begin) draws an empty bar against the raw
                // target.
                if (it.current.toFloat() - UserRepository.getUser().beginWeight <= 0) {
                    weightRatioView?.setPercentage(0f, it.target.toFloat())
                } else {
                    weightRatioView?.setPercentage(it.current.toFloat() - UserRepository.getUser().beginWeight
                            , it.target.toFloat() - UserRepository.getUser().beginWeight)
                }
            } else if (type == "loss") {
                // With no loss yet the bar is set to 0 against the current weight. With a loss but
                // an empty target, the bar keeps its previous value.
                if (UserRepository.getUser().beginWeight - it.current.toFloat() <= 0) {
                    weightRatioView?.setPercentage(0f, it.current.toFloat())
                } else if (!TextUtils.isEmpty(it.target)) {
                    weightRatioView?.setPercentage(UserRepository.getUser().beginWeight - it.current.toFloat()
                            , UserRepository.getUser().beginWeight - it.target.toFloat())
                }

            }
        }
    }

    private fun initDisplayController() {
        if (isVisible) {
            mIvConceal?.setImageResource(R.drawable.ic_home_display)
        } else {
            mIvConceal?.setImageResource(R.drawable.ic_home_conceal)
        }
    }

    /**
     * The weight title is set whether or not figures are hidden.
     */
    private fun initWeightInfo() {
        HomeWeightViewManager.setNowWeightTitle(mContext, mTVLastTitle)

        if (isVisible) {
            healthProfile?.data?.user_profile?.weight?.let {
                // BMI is only written when present, and current weight only when non-empty;
                // otherwise the previous text stays.
                healthProfile?.data?.user_profile?.bmi?.let {
                    mTVBmi?.text = it
                }

                if (!TextUtils.isEmpty(it.current)) {
                    mTVLastWeight?.text = Math.max(0f,
                            NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(mContext, it.current.toFloat()))).toString()
                }
            }

        } else {
            mTVBmi?.text = "***"
            mTVLastWeight?.text = "***"
        }
    }

    private fun setPhase() {
        if (isVisible) {
            mTVPhase?.text = getPhase()
        } else {
            mTVPhase?.text = "***"
        }
    }

    /**
     * Maps the stage to a display label. "pregnant", "pre_pragnant" and "breastfeeding" get their
     * own label only when the stored user's sex equals 0, otherwise "塑形". An unknown or null stage
     * also yields "塑形".
     */
    private fun getPhase(): String {
        healthProfile?.data?.user_profile?.stage?.let {

            when (it) {
                "pregnant" -> {
                    return if (UserRepository.getUser().sex == 0) "怀孕" else "塑形"
                }
                "pre_pragnant" -> {
                    return if (UserRepository.getUser().sex == 0) "备孕" else "塑形"
                }
                "keep" -> {
                    return "塑形"
                }
                "breastfeeding" -> {
                    return if (UserRepository.getUser().sex == 0) "哺乳" else "塑形"
                }
                "muscle" -> {
                    return "增肌"
                }
                "loss" -> {
                    return "减重"
                }
                else -> return "塑形"
            }
        }
        return "塑形"
    }

    /**
     * Public and also called from init. The button text depends only on whether the saved weight
     * scale has a non-empty mac; with none saved, a default WeightScale() is checked.
     */
    fun bodyFatScale() {
        val weightScale = OnePreference.getWeightScale() ?: WeightScale()
        TextUtil.safeSetText(mTvBind, if (TextUtils.isEmpty(weightScale.mac)) "体脂秤" else "测体重")
    }
}
