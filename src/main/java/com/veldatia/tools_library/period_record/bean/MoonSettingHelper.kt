/*
 * Backs the manual period-setting screen. It opens the cycle-length and period-length pickers,
 * prefilled from the user's current value or from server defaults. Before leaving the screen, it
 * checks the chosen values. When they pass, it marks setup done in both preference caches, routes
 * through toMoonMainActivity and finishes the activity.
 */
package com.veldatia.tools_library.period_record.bean

import android.text.TextUtils
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.BHToastUtil
import com.veldatia.tools_library.period_record.toMoonMainActivity
import com.veldatia.tools_library.period_record.ui.dialog.MoonCycleDialog
import com.veldatia.tools_library.period_record.ui.dialog.MoonDurationDialog
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import com.belnofen.common_library.utils.GuidePreference

class MoonSettingHelper(val activity: BaseActivity) : BaseHelper() {
    /**
     * Any value equal to this placeholder is treated as unset, the same as empty or null.
     */
    private val strNotSetting = "未设置"
    /**
     * This value is passed to the calendar route as the page source; callers may overwrite it.
     */
    var pageFrom = "App首页"
    /**
     * Each dialog is created on first use and then reused on later shows.
     */
    private var mMoonCycleDialog: MoonCycleDialog? = null
    private var mMoonDurationDialog: MoonDurationDialog? = null

    /**
     * 显示“选择周期天数”对话框
     */
    fun showCycleDialog(cycle: String?, resp: PeriodSummaryRsp?) {
        if (mMoonCycleDialog == null) {
            mMoonCycleDialog = MoonCycleDialog.newInstance()
        }
        // For example, with cycle "未设置" this is false, so the preselected value becomes
        // mc_default.default_cycle, or "28" when the response or its default is missing.
        val isFromServer = !TextUtils.isEmpty(cycle) && !TextUtils.equals(cycle, strNotSetting)
        val select = if (isFromServer) cycle else resp?.mc_default?.default_cycle?.toString() ?: "28"
        mMoonCycleDialog?.show(activity, activity.supportFragmentManager, "MoonCycleDialog", select, resp?.mc_default?.cycle_range)
    }

    /**
     * 显示“选择月经天数”对话框
     */
    fun showDurationDialog(duration: String?, resp: PeriodSummaryRsp?) {
        if (mMoonDurationDialog == null) {
            mMoonDurationDialog = MoonDurationDialog.newInstance()
        }
        // Same rule as the cycle picker, but the fallback default is "5".
        val isFromServer = !(TextUtils.isEmpty(duration) || TextUtils.equals(duration, strNotSetting))
        val select = if (isFromServer) duration else resp?.mc_default?.default_duration?.toString() ?: "5"
        mMoonDurationDialog?.show(activity.supportFragmentManager, "MoonDurationDialog", select, resp?.mc_default?.duration_range)
    }

    /**
     * 跳转日历页
     */
    fun toMoonMain(cycle: String?, duration: String?, isValid: Boolean?) {
        // The checks run in order: cycle, then duration, then validity. The first failure shows a
        // toast and stops without navigating.
        if (cycle == null || TextUtils.equals(strNotSetting, cycle)) {
            BHToastUtil.show("请选择周期天数")
            return
        }
        if (duration == null || TextUtils.equals(strNotSetting, duration)) {
            BHToastUtil.show("请选择月经天数")
            return
        }
        // A null validity counts as invalid, just like false.
        if (isValid == null || isValid == false) {
            BHToastUtil.show("请重新选择周期天数")
            return
        }
        // Writing "1" to both caches means that both the v1 and v2 router paths skip the server
        // lookup and open the calendar.
        GuidePreference.setValue("is_setting_period_summarise", "1")
        AccountPreference.setValue("is_setting_period_summarise", "1")
        toMoonMainActivity(pageFrom)
        // The setting activity closes after the calendar route is started.
        activity.finish()
    }
}
