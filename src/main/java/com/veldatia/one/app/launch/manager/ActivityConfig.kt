/*
 * Tracks every activity's lifecycle for the whole app once onCreate has registered its callbacks.
 * Each created activity is added to AppManager's list and each destroyed one is removed, so
 * AppManager's open-activity checks and finish calls act on screens that still exist. Creating an
 * activity also stops shared video playback outside an allowed set of screens, and reaching the
 * main screen closes leftover login-flow screens. Resume and stop events go to the splash
 * advertising helper, which also receives memory-trim levels.
 */
package com.veldatia.one.app.launch.manager

import android.app.Activity
import android.os.Bundle
import com.veldatia.core.app.AppBuild
import com.veldatia.core.app.AppManager
import com.veldatia.library.update.UpdateLifecycleCallback
import com.veldatia.one.MyApplication
import com.veldatia.one.app.account.ui.activity.LoginBindPhoneActivity
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity
import com.veldatia.one.app.account.ui.activity.SelectAccountToPhoneActivity
import com.veldatia.one.app.account.ui.activity.SolutionAccountV3Activity
import com.veldatia.one.app.common.splash_advertising.CommonSplashAdvertising
import com.veldatia.one.app.common.splash_advertising.helper.SplashAdvertisingShowTime
import com.veldatia.one.app.course.ui.activity.KnowledgeCourseDetailActivity
import com.veldatia.one.app.course.ui.activity.SportDetailActivity
import com.veldatia.one.app.discover.ui.activity.MyTimelineActivity
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import com.veldatia.one.player.VideoListPlayActivity
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.base.BaseActivityLifecycleCallbacks
import com.veldatia.core.player.AssistPlayer

object ActivityConfig : LaunchCallback() {

    /**
     * Stays null until onCreate runs; onTrimMemory and the lifecycle callbacks skip it while it is
     * null.
     */
    private var mCommonAdvertisingHelper: CommonSplashAdvertising? = null

    override fun onCreate(application: MyApplication) {
        mCommonAdvertisingHelper = CommonSplashAdvertising(SplashAdvertisingShowTime())
        registerLifecycle(application)
    }

    override fun onTrimMemory(level: Int) {
        // Copied to a local because a mutable property cannot be smart-cast after the null check.
        val helper = mCommonAdvertisingHelper
        if (helper != null) {
            helper.onTrimMemory(level, AppBuild.getApplication().applicationContext)
        }
    }

    private fun registerLifecycle(application: MyApplication) {
        application.registerActivityLifecycleCallbacks(object : BaseActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                // Runs before this activity is added at the end of the method, so
                // finishAllActivity closes the earlier screens while the new login screen
                // survives.
                if (activity is PhoneLoginActivity && !checkVisitor()) {
                    AppManager.getAppManager().finishAllActivity()
                }
                // Screens in this list keep AssistPlayer playing; creating any other activity
                // stops it.
                if (activity !is MainActivity &&
                        activity !is VideoListPlayActivity &&
                        activity !is SportDetailActivity &&
                        activity !is KnowledgeCourseDetailActivity &&
                        activity !is UserTimelineActivity &&
                        activity !is TimelineCommentListActivity &&
                        activity !is MyTimelineActivity) {
                    AssistPlayer.get().stop()
                }
                // Reaching the main screen closes any bind-phone, account-selection,
                // account-solution or phone-login screen still open, each checked with
                // isOpenActivity before its finish call.
                if (activity is MainActivity) {
                    if (AppManager.getAppManager().isOpenActivity(LoginBindPhoneActivity::class.java)) {
                        AppManager.getAppManager().finishActivity(LoginBindPhoneActivity::class.java)
                    }
                    if (AppManager.getAppManager().isOpenActivity(SelectAccountToPhoneActivity::class.java)) {
                        AppManager.getAppManager().finishActivity(SelectAccountToPhoneActivity::class.java)
                    }
                    if (AppManager.getAppManager().isOpenActivity(SolutionAccountV3Activity::class.java)) {
                        AppManager.getAppManager().finishActivity(SolutionAccountV3Activity::class.java)
                    }
                    if (AppManager.getAppManager().isOpenActivity(PhoneLoginActivity::class.java)) {
                        AppManager.getAppManager().finishActivity(PhoneLoginActivity::class.java)
                    }
                }
                AppManager.getAppManager().addActivity(activity)
            }

            override fun onActivityResumed(activity: Activity?) {
                mCommonAdvertisingHelper?.activityResumed(activity!!)
                // Holds the most recently resumed activity, replaced on each resume.
                AppManager.getAppManager().resumedActivity = activity
            }

            override fun onActivityStopped(activity: Activity?) {
                mCommonAdvertisingHelper?.activityStopped(activity!!)
            }


            override fun onActivityDestroyed(activity: Activity?) {
                // Keeps AppManager's list limited to activities that have not been destroyed.
                AppManager.getAppManager().removeActivity(activity)
            }
        })
        // Registered after the callback above, so for each lifecycle event that callback runs
        // first.
        application.registerActivityLifecycleCallbacks(UpdateLifecycleCallback(application))
    }

}
