/*
 * Shared logic for period setup screens, bound to one BaseActivity. It opens the cycle and
 * duration picker dialogs with a starting value, and on confirm it checks the chosen values before
 * marking setup as done and moving on. Each dialog is created once and reused on later calls, and
 * pageFrom is passed through to the main-screen routing.
 */
package com.veldatia.one.app.tools.menstruation.helper

import android.text.TextUtils
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.tools.menstruation.toMoonMainActivity
import com.veldatia.tools_library.period_record.ui.dialog.MoonCycleDialog
import com.veldatia.tools_library.period_record.ui.dialog.MoonDurationDialog
import com.veldatia.one.datalayer.database.GuidePreference
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.model.moon.PeriodSummaryRsp

/**
 * 月经设置页面公共部分逻辑
 */
class MoonSettingHelper : BaseHelper {

    var pageFrom: String = "App首页"
    val activity: BaseActivity

    constructor(activity: BaseActivity) {
        this.activity = activity
    }


    private val strNotSetting = "未设置"

    private var mMoonCycleDialog: MoonCycleDialog? = null
    private var mMoonDurationDialog: MoonDurationDialog? = null
    /**
     * 月经周期 设置
     */
    fun showCycleDialog(cycle: String?, resp: PeriodSummaryRsp?) {
        if (mMoonCycleDialog == null) {
            mMoonCycleDialog = MoonCycleDialog.newInstance()
        }

        var cycleS: String?
        cycleS = if (TextUtils.isEmpty(cycle) || TextUtils.equals(cycle, strNotSetting)) {
            if (resp != null && resp.mc_default != null)
            "${resp.mc_default?.default_cycle}"
            else "28"
        } else cycle

        mMoonCycleDialog?.show(activity, activity.supportFragmentManager, "MoonCycleDialog"
                , cycleS, resp?.mc_default?.cycle_range)
    }

    /**
     * 月经时长 设置
     */
    fun showDurationDialog(duration: String?, resp: PeriodSummaryRsp?) {
        if (mMoonDurationDialog == null) {
            mMoonDurationDialog = MoonDurationDialog.newInstance()
        }

        var durationS: String?
        durationS = if (TextUtils.isEmpty(duration) || TextUtils.equals(duration, strNotSetting)) {
            if (resp != null && resp.mc_default != null)
                "${resp.mc_default?.default_duration}"
            else "5"
        } else duration

        mMoonDurationDialog?.show(activity.supportFragmentManager, "MoonDurationDialog"
                , durationS, resp?.mc_default?.duration_range)
    }


    fun toMoonMain(cycle: String?, duration: String?, isValid: Boolean?) {
        // Checks run in order and stop at the first failure, each with its own toast: cycle, then
        // duration, then the server's validity result; a null isValid fails just as false does.
        if (cycle == null || TextUtils.equals(strNotSetting, cycle)) {
            BHToastUtil.show("请选择周期天数")
            return
        }

        if (duration == null || TextUtils.equals(strNotSetting, duration)) {
            BHToastUtil.show("请选择月经天数")
            return
        }

        if (isValid == null || !isValid) {
            BHToastUtil.show("请重新选择周期天数")
            return
        }

        // Both preference stores get "1", so the cached check in toMoonMainActivity skips setup on
        // later visits.
        GuidePreference.setValue("is_setting_period_summarise", "1")
        AccountPreference.setValue("is_setting_period_summarise", "1")
        toMoonMainActivity(pageFrom)
        // Finishing after routing takes the setup screen off the back stack.
        activity.finish()
    }

}
