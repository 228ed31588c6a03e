/*
 * Shows a first-run prompt, as a FrameLayout inflated from guide_no_init, and decides which
 * onboarding step follows for accounts in the user role. initGuide must be called first, because
 * it is what enables checkoutUserInit. checkoutUserInit reads the user's hide_area value, may
 * write onboarding flags and may open the new-user init screen once per account. It then asks an
 * inner home guide helper to show its guide on MainActivity's first tab. notFullyEvaluated turns
 * the same layout into a banner asking for health information.
 */
package com.veldatia.one.app.home.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.ABTestRepository
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper

class HomeGuideHelper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private var homeGuideHelper: com.veldatia.one.app.home.ui.helper.HomeGuideHelper? = null
    companion object {
        /**
         * Set to true across the process once the automatic jump to the new-user init screen has
         * been launched.
         */
        var flag = false

    }
    private var newGuideStatus = false

    /**
     * Stays false until initGuide runs, so checkoutUserInit returns at once before that.
     */
    private var hasInit = false

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(getContext()).inflate(R.layout.guide_no_init, this, true)
    }

    fun initGuide(activity: Activity?) {
        hasInit = true
        checkoutUserInit(activity)
    }

    @SuppressLint("CheckResult")
    fun checkoutUserInit(activity: Activity?) {
        if (!hasInit)
            return
        /**
         * 仅待用户角色的时候显示此引导
         *
         */
        if (activity == null)
            return
        if (homeGuideHelper == null) {
            // The cast requires a FragmentActivity. The inner helper is built once and keeps that
            // activity's fragment manager.
            homeGuideHelper = com.veldatia.one.app.home.ui.helper.HomeGuideHelper(activity, (activity as FragmentActivity).supportFragmentManager)
        }
        if (FacadeHomeCurrentRoleHelper.checkRoleIsUser()) {
            // getUser() must return a user here. hide_area values other than 0, 1 and 2 do
            // nothing, not even show the home guide.
            when (UserRepository.getUser()!!.hide_area) {
                0 -> {
                    //隐藏未显示,正常逻辑走next
                    noMask(activity)
                }
                1 -> {
                    //全面遮盖
                    fullScreenMask()
                    noMask(activity)
                }
                2 -> {
                    //半面遮盖
                    halfMask()
                    noMask(activity)
                }
            }
        } else {
            setVisibility(View.GONE)
        }
    }

    /**
     * Both mask variants write the same three flags, and noMask reads is_new_user back to decide
     * on the init jump.
     */
    private fun halfMask() {
        UserRepository.setValue("is_new_user", true)
        UserRepository.setValue("key_diet_sport_detail_guide", true)
        UserRepository.setValue("key_diet_food_guide", true)
    }

    private fun fullScreenMask() {
        UserRepository.setValue("is_new_user", true)
        UserRepository.setValue("key_diet_sport_detail_guide", true)
        UserRepository.setValue("key_diet_food_guide", true)
    }

    private fun showMask() {
        findViewById<LinearLayout>(R.id.ll_guide).setBackgroundResource(R.drawable.home_init_a)
        setVisibility(View.VISIBLE)
        setOnAvoidMultipleClickListener {
            CommonRouter.toUserInitGuideActivity()
        }
    }

    private fun showHomeGuide(activity: Activity?) {
        setVisibility(View.GONE)
        if (FacadeHomeCurrentRoleHelper.checkRoleIsUser()) {
            // The activity must be a MainActivity. This view is always hidden, and the inner guide
            // is shown only while currentPosition is 0.
            if (!(activity as MainActivity).isFinishing) {
                if (activity.currentPosition == 0) {
                    //只有首页的引导指向首页，其他界面隐藏
                    homeGuideHelper?.showGuide()
                }
            }
        }
    }

    private fun noMask(activity: Activity?) {
        // Example: hide_area 2 calls halfMask, which writes is_new_user as true. Here the view is
        // then hidden, and if the account's v7.6.0 guide preference is still false, the init jump
        // is tried before the home guide.
        if (UserRepository.getUser()!!.hide_area == 0) {
            showHomeGuide(activity)
        } else {
            setVisibility(View.GONE)
            var isNewUser = UserRepository.getBooleanValue("is_new_user")
            if ( !AccountPreference.getBooleanValueAndUKey("is_show_new_user_guide_v7.6.0", false)) {
                //is_show_new_user_guide_v7.6.0为假的时候，为第一次引导 。{1、全面遮罩。2、为新用户}
                if (isNewUser) {
                    checkToUserInitActivity()
                }
            }
            showHomeGuide(activity)
        }
    }

    private fun checkToUserInitActivity() {
        // The per-account preference is written inside the ABTestRepository.init callback, after
        // the jump, so later checks skip the jump.
        if ( !AccountPreference.getBooleanValueAndUKey("auto_jump_user_init_activity", false)) {
            ABTestRepository.init {
                flag = true
                AccountRouter.toNewUserInitActivity()
                AccountPreference.setBooleanValueAndUKey("auto_jump_user_init_activity",true)
            }
        }
    }

    fun dismissGuide() {
        // Does nothing until checkoutUserInit has created the inner helper.
        homeGuideHelper?.dismissGuideDialog()
    }

    fun notFullyEvaluated() {
        // Reuses the views inflated from guide_no_init, replacing the background, title and click
        // target. It leaves visibility unchanged.
        findViewById<LinearLayout>(R.id.ll_guide).setBackgroundResource(R.drawable.app_mask_state_v1)
        val tvGuide = findViewById<TextView>(R.id.tv_guide_title)
        tvGuide.text = "完善个人健康信息\n" +
                "获取专业体重管理方案"
        setOnAvoidMultipleClickListener {
            AccountRouter.toHealthInformationActivity()
        }
    }
}
