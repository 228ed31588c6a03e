/*
 * Pregnancy variant of the progress screen, routed by its ARouter path. It supplies its own
 * navigation bar color, help dialog, header drawable, title, data code and list target to the base
 * class.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.progress

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PregnancyHelpDialog
import com.belnofen.common_library.router.toPregnantListActivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

@Route(path = "/common/pregnant_list_progress")
class PregnantProgressActivity : BasePregnancyProgressActivity() {

    override fun initView() {
        setNavigatorColor(R.color.color_FF6C65)
    }

    override fun showTipDialog() {
        PregnancyHelpDialog
                .newInstance().show(this, supportFragmentManager, "PregnancyHelpDialog")
    }

    override fun toListActivity(position: Int) {
        // Records an analytics click before opening the list at the position carried by the event.
        PregnancySensorsUtils.app_click_pregnant_todolist_detail("列表")
        toPregnantListActivity(position)
    }

    /**
     * This is the key for the once-only tip preference. It differs from the postpartum screen's
     * key, so each screen keeps its own flag.
     */
    override fun getActivityType(): String {
        return "PregnantProgressActivity"
    }

    override fun getImgResource(): Int {
        return R.drawable.shape_bg_pregnancy
    }

    override fun getProgressTitle(): String {
        return "优生优育，提升怀孕几率"
    }

    override fun getPregnantCode(): Int {
        return 1
    }
}
