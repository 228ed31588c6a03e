/*
 * Postpartum variant of the progress screen, reachable by its ARouter path. It fills the base
 * class hooks with its own navigation bar color, help dialog, header drawable, title, data code
 * and list target.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.progress

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PostpartumHelpDialog
import com.belnofen.common_library.router.toPostpartumListActivity

@Route(path = "/common/postpartum_progress")
class PostpartumProgressActivity : BasePregnancyProgressActivity() {

    override fun initView() {
        setNavigatorColor(R.color.color_FF8E77)
    }

    override fun showTipDialog() {
        PostpartumHelpDialog
                .newInstance().show(this, supportFragmentManager, "PostpartumHelpDialog")
    }

    override fun toListActivity(position: Int) {
        toPostpartumListActivity(position)
    }

    /**
     * This is the key for the once-only tip flag, so it must differ from the other subclass's
     * value.
     */
    override fun getActivityType(): String {
        return "PostpartumProgressActivity"
    }

    override fun getImgResource(): Int {
        return R.drawable.shape_bg_postpartum
    }

    override fun getProgressTitle(): String {
        return "身心恢复，把握当下好时机"
    }

    /**
     * Passed to getPregnantListProgressData on every resume to choose which progress data is
     * loaded.
     */
    override fun getPregnantCode(): Int {
        return 2
    }
}
