/*
 * Postpartum checklist screen, opened through the router path declared below. It passes code 2 to
 * the base list, so both view-model requests and every detail fragment load that checklist. It
 * also supplies its own header drawable, navigator colour, help dialog and share text. Its
 * analytics hooks send the tab or swipe label and the share platform to the breadfeeding-named
 * events.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.model.ShareText
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PostpartumHelpDialog
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

@Route(path = "/common/postpartum_list")
class PostpartumListActivity : BasePregnancyListActivity() {
    override fun getImgResource(): Int {
        return R.drawable.shape_bg_postpartum
    }

    override fun initView() {
        setNavigatorColor(R.color.color_FF8E77)
    }

    override fun showTipDialog() {
        PostpartumHelpDialog.newInstance().show(this, supportFragmentManager, "PostpartumHelpDialog")
    }

    override fun getPregnantCode(): Int {
        // Reaches the progress request, the title request, each detail fragment and the add
        // requests made from bus events.
        return 2
    }

    override fun getPregnantShareText(): ShareText {
        return ShareText.Builder()
                .setWeiboShareText("#薄荷健康APP# “卸完货”身心状态直线下降，如何恢复？？ 打开「薄荷健康APP」产后清单，量化进程，开启科学、高效恢复计划！@示例账号")
                .setBooheeShareTextText("#薄荷健康APP# “卸完货”身心状态直线下降，如何恢复？？ 打开「薄荷健康APP」产后清单，量化进程，开启科学、高效恢复计划！@示例官号 ")
                .build()
    }

    override fun app_click_pregnant_todolist_detail(selectType: String) {
        // Receives the swipe or tab-click label that the base class reports when paging goes idle.
        PregnancySensorsUtils.app_click_breadfeeding_todolist_detail(selectType)
    }

    override fun app_share_pregnant_todolist_guide(sharePlatform: String?) {
        PregnancySensorsUtils.app_share_breadfeeding_todolist_guide(sharePlatform)
    }
}
