/*
 * Decides where a tap on the add-baby entry goes. It stops early unless checkHomeTab passes and
 * the baby list has loaded. An empty local list opens the introduction screen. Otherwise it runs
 * the caller's block and then jumpMainTab. On the first such jump from an AppCompatActivity,
 * BabyTipDialog is shown instead, and those two steps run only from its click listener.
 */
package com.veldatia.one.utils.baby

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.app.AppManager
import com.veldatia.core.database.AccountPreference
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.widgets.dialog.BabyTipDialog
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.baby.event.ViewMoveTopEvent
import com.belnofen.common_library.router.tools.baby.toBabyIntroductionActivity
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.utils.checkHomeTab
import de.greenrobot.event.EventBus

/**
 * 添加宝宝跳转入口
 */
object BabyJumpHelper {
    /**
     * block is noinline because the dialog listener stores it; a null block leaves only the tab
     * jump.
     */
    inline fun onClick(context: Context?, noinline block: (() -> Unit)?) {
        if (!checkHomeTab(context)) {
            return
        }
        if (!FacadeBabyListHelper.isBabyListLoadSuccess()) {
            return
        }
        if (ListUtil.isEmpty(FacadeBabyListHelper.getLocalBabyList())) {
            toBabyIntroductionActivity()
        } else {
            //第一次跳转到宝宝档案，弹窗提示
            if (context != null && context is AppCompatActivity && AccountPreference.getBooleanValue("baby_profile_tip", true)) {
                // The flag is cleared before the dialog shows, so later calls skip it even if this
                // dialog is closed without a click.
                AccountPreference.setValue("baby_profile_tip", false)
                BabyTipDialog().setOnClickListener {
                    block?.invoke()
                    jumpMainTab()
                }.show(context, context.supportFragmentManager, "BabyTipDialog")
            } else {
                block?.invoke()
                jumpMainTab()
            }
        }
    }

    @PublishedApi
    internal fun jumpMainTab() {
        AppManager.getAppManager().finishAllActivity(MainActivity::class.java)
        // The BabyOperatingEvent with "check" is posted before ViewMoveTopEvent.
        EventBus.getDefault().post(BabyOperatingEvent("check"))
        EventBus.getDefault().post(ViewMoveTopEvent())
    }
}
