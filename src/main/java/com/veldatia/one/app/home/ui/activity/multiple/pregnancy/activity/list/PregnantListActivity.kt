package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.model.ShareText
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog.PregnancyHelpDialog
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

@Route(path = "/common/pregnant_list")
class PregnantListActivity : BasePregnancyListActivity() {

    override fun getImgResource(): Int {
        return R.drawable.shape_bg_pregnancy
    }

    override fun showTipDialog() {
        PregnancyHelpDialog.newInstance().show(this, supportFragmentManager, "PregnancyHelpDialog")
    }

    override fun getPregnantCode(): Int {
        // Used by the base class for every data request and for each detail fragment it creates.
        return 1
    }

    override fun getPregnantShareText(): ShareText {
        return ShareText.Builder()
                .setWeiboShareText("#薄荷健康APP#   想...要个健康可爱的宝宝？ 打开「薄荷健康APP」备孕清单，量化我的备孕进程，开启科学、高效备孕！@示例账号")
                .setBooheeShareTextText("#薄荷健康APP#   想...要个健康可爱的宝宝？ 打开「薄荷健康APP」备孕清单，量化我的备孕进程，开启科学、高效备孕！@示例官号")
                .build()
    }

    override fun app_click_pregnant_todolist_detail(selectType: String) {
        PregnancySensorsUtils.app_click_pregnant_todolist_detail(selectType)
    }

    override fun app_share_pregnant_todolist_guide(sharePlatform: String?) {
        // Called only when a CommonShareEvent carries this screen's share tag.
        PregnancySensorsUtils.app_share_pregnant_todolist_guide(sharePlatform)
    }

    override fun initView() {
        setNavigatorColor(R.color.color_FF6C65)
    }
}
