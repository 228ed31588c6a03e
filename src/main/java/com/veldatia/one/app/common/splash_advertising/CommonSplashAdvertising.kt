/*
 * Shows the splash advertising dialog on an activity resume that follows a trip to the background.
 * Two marks record that trip: activityStopped sets flag when the app is no longer on top, and
 * onTrimMemory sets isBackground for hidden or background trim levels. Each path also calls
 * intoBackground on the strategy. The next activityResumed clears both marks and lets the strategy
 * decide whether to show AdvertisingDialogFragment.
 */
package com.veldatia.one.app.common.splash_advertising

import android.app.Activity
import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.content.Context
import com.veldatia.core.app.AppBuild
import com.veldatia.one.app.common.splash_advertising.base.SplashAdvertisingShowStrategy
import com.veldatia.one.app.common.splash_advertising.ui.AdvertisingDialogFragment
import com.veldatia.one.app.common.util.SystemUtils
import com.veldatia.one.ui.fragment.DailySignRemindFragment
import com.veldatia.one.widgets.widget.WidgetManager

/**
 * Desc   应用从后台回到前台时按策略展示开屏广告
 *
 * @param splashAdvertisingShowStrategy  决定是否展示广告的策略
 */
class CommonSplashAdvertising(private val splashAdvertisingShowStrategy: SplashAdvertisingShowStrategy) {

    /**
     * Set by onTrimMemory. At the complete level it is also cleared when the app is still on top.
     */
    private var isBackground = false

    /**
     * Set by activityStopped when another app is on top.
     */
    private var flag = false

    fun activityResumed(activity: Activity) {
        // Both marks are cleared before the strategy is asked. A refused advertisement is
        // therefore not retried on later resumes until the app goes to the background again.
        if (isBackground || flag) {
            isBackground = false
            flag = false

            // The reminder flag is raised on every return, even when no advertisement is shown.
            DailySignRemindFragment.showDailySignRemindFragment = true

            if (!splashAdvertisingShowStrategy.isShow()) return

            val advertisingDialogFragment = AdvertisingDialogFragment.newInstance()
            advertisingDialogFragment.show(activity.fragmentManager, "AdvertisingDialogFragment")
        }
    }

    fun activityStopped(activity: Activity) {
        if (!SystemUtils.isCurAppTop(activity)) {
            WidgetManager.refreshWaterWidget(AppBuild.getApplication())

            splashAdvertisingShowStrategy.intoBackground()
            flag = true
        }
    }

    fun onTrimMemory(level: Int, context: Context) {
        when (level) {
            TRIM_MEMORY_UI_HIDDEN, TRIM_MEMORY_BACKGROUND -> {
                isBackground = true
                splashAdvertisingShowStrategy.intoBackground()
            }
            TRIM_MEMORY_COMPLETE -> {
                // At the complete level the app may still be on top, so the mark follows the real
                // top state. This can reset an earlier true value.
                isBackground = !SystemUtils.isCurAppTop(context)
                if (isBackground) {
                    splashAdvertisingShowStrategy.intoBackground()
                }
            }
        }
    }
}
