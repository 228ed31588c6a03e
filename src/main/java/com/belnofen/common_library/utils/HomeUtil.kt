/*
 * Checks whether the home family-profile entry is turned on before a home-tab action, and shows a
 * dialog pointing to settings when it is off.
 */
package com.belnofen.common_library.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.DetachableClickListener
import com.belnofen.common_library.common.UserRepository

/**
 * Returns true only for a non-null context with UserRepository.getHomeAccountTurnOn() true. A null
 * context returns false and shows no dialog.
 */
fun checkHomeTab(context: Context?): Boolean {
    return if (context != null) {
        if (!UserRepository.getHomeAccountTurnOn()) {
            // The negative button opens the /account/setting route and stores baby_profile_tip as
            // false. The positive button has no listener and only closes the dialog.
            val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { _, _ ->
                RouterUtils.getPostcard("/account/setting").navigation()
                //关闭提蒙层
                AccountPreference.setValue("baby_profile_tip", false)
            })

            val builder = AlertDialog.Builder(context)
                .setMessage("请先打开首页家庭档案入口")
                .setPositiveButton("我知道了", null)
                .setNegativeButton("前往设置", listener)
            val dialog: Dialog = builder.create()
            dialog.show()
            listener.clearOnDetach(dialog)
            false
        } else true
    }else{
        false
    }
}
