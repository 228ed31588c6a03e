/*
 * Controls when one-time home-screen tips and guides appear, keeping their flags in the user
 * repositories. Each show function clears its flag before it displays anything, so a tip appears
 * at most once. The other two functions set or clear a whole group of flags in one call.
 */
package com.veldatia.one.app.common.util

import android.app.AlertDialog
import android.content.Context
import android.support.v4.app.FragmentManager

import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.ui.dialog.HomeRevisionTipsDialog
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2

fun homeRevisionTips(fragmentManager: FragmentManager) {
    // All three checks must pass: the user is not a visitor, the tip flag is still set, and the
    // user evaluation check succeeds.
    if (!checkVisitor() && UserRepository.showHomeRevisionTips() && AccountUtils.checkUserEvaluation()) {
        // The flag is cleared before the dialog opens, so the tip stays hidden later even if the
        // dialog is dismissed at once.
        UserRepository.hideHomeRevisionTips()
        HomeRevisionTipsDialog().show(fragmentManager, "HomeRevisionTipsDialog")
    }
}

fun showHealthRecordSizeTips(context: Context?) {
    // With a null context nothing is shown and the flag stays set, so the tip can still appear on
    // a later call.
    if (context != null) {
        if (UserRepository.showHealthRecordTip()) {
            UserRepository.hideHealthRecordTip()
            // The message says the home screen shows at most five record tools; the button has no
            // listener and only closes the dialog.
            AlertDialog.Builder(context).setMessage("首页最多可展示5个记录工具啦").setPositiveButton("知道啦", null)
                .create().show()
        }
    }
}

/**
 * Clears these five tip flags together.
 */
fun hideVersionTips_774() {
    UserRepository.hideMyHealthServiceTip()
    UserRepository.hideHealthRecordTip()
    UserRepository.hideHealthRecordPointTip()
    UserRepository.hideHomeHealthRecordPointTip()
    UserRepository.hideHomeRevisionTips()
}

/**
 * Sets the health-tools-first flag and eight home card guide tags to true together.
 */
fun showHomeCardGuide_775() {
    UserRepositoryV2.setHomeHealthToolsFirst(true)
    UserRepositoryV2.setHomeDietGuideTag(true)
    UserRepositoryV2.setHomeMeasureGuideTag(true)
    UserRepositoryV2.setHomePeriodsGuideTag(true)
    UserRepositoryV2.setHomePoopGuideTag(true)
    UserRepositoryV2.setHomeSleepGuideTag(true)
    UserRepositoryV2.setHomeWeightGuideTag(true)
    UserRepositoryV2.setHomeKegelGuideTag(true)
    UserRepositoryV2.setHomeWaterGuideTag(true)
}
