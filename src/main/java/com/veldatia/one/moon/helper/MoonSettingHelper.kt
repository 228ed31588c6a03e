/*
 * Opens the cycle-length and period-duration picker dialogs, seeding each with the current value
 * or a default, and allows leaving the screen only when every setting is chosen and valid. Each
 * dialog is created on first use and reused by later calls. The methods take current values from
 * the caller instead of storing them.
 */
package com.veldatia.one.moon.helper

import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.model.moon.PeriodSummaryRsp
import com.veldatia.one.moon.util.toMoonMainActivity
import com.veldatia.one.moon.widget.MoonCycleDialog
import com.veldatia.tools_library.period_record.ui.dialog.MoonDurationDialog
import com.veldatia.one.ui.helper.BaseHelper

class MoonSettingHelper(val activity: BaseActivity) : BaseHelper() {

    private val strNotSetting: String = "未设置"
    /**
     * 设置周期
     */
    private var mMoonCycleDialog: MoonCycleDialog? = null

    /**
     * 设置行经天数
     */
    private var mMoonDurationDialog: MoonDurationDialog? = null

    fun showCycleDialog(cycle: String?, resp: PeriodSummaryRsp?) {
        if (mMoonCycleDialog == null) {
            mMoonCycleDialog = MoonCycleDialog.newInstance()
        }

        // 周期
        var currentCycle: String? = cycle
        // An empty, null or not-set cycle falls back to 28, which the server default replaces when
        // mc_default exists. For example, a not-set value with default_cycle 30 opens the dialog
        // at "30".
        if (currentCycle.isNullOrEmpty() || currentCycle.equals(strNotSetting)) {
            currentCycle = "28"
            if (resp?.mc_default != null) {
                currentCycle = resp.mc_default!!.default_cycle.toString()
            }
        }

        mMoonCycleDialog?.show(activity.supportFragmentManager, "MoonCycleDialog",
            currentCycle!!, resp?.mc_default?.cycle_range)
    }

    fun showDurationDialog(duration: String?, resp: PeriodSummaryRsp?) {
        if (mMoonDurationDialog == null) {
            mMoonDurationDialog = MoonDurationDialog.newInstance()
        }

        // 行经天数
        var currentDuration: String? = duration
        // Duration uses the same fallback: 5, unless mc_default supplies default_duration.
        if (currentDuration.isNullOrEmpty() || currentDuration.equals(strNotSetting)) {
            currentDuration = "5"
            if (resp?.mc_default != null) {
                currentDuration = resp.mc_default!!.default_duration.toString()
            }
        }

        mMoonDurationDialog?.show(activity.supportFragmentManager, "MoonDurationDialog",
            currentDuration!!, resp?.mc_default?.duration_range)
    }

    /**
     * The checks run in order: cycle, then duration, then validity. The first failure shows its
     * toast and returns, so only a fully set and valid state opens the main screen and finishes
     * this activity.
     */
    fun toMoonMain(cycle: String?, duration: String?, isValid: Boolean?) {
        if (cycle == null || strNotSetting.equals(cycle)) {
            BHToastUtil.show("请选择月经周期")
            return
        }

        if (duration == null || strNotSetting.equals(duration)) {
            BHToastUtil.show("请选择行经天数")
            return
        }

        if (isValid == null || isValid == false) {
            BHToastUtil.show("请重新选择月经周期")
            return
        }

        toMoonMainActivity()
        activity.finish()
    }
}
