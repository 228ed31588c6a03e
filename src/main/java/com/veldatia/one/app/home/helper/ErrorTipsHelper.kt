/*
 * Shows at most one ErrorTipsDialog at a time over the current activity, guarded by a file-level
 * flag. The flag is cleared when a dialog opens and set again by either of the dialog's two click
 * handlers, the second of which also opens the scheme when it is not empty.
 */
package com.veldatia.one.app.home.helper

import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.veldatia.core.app.AppManager
import com.veldatia.one.app.home.ui.dialog.ErrorTipsDialog
import com.veldatia.one.utils.BooheeScheme

/**
 * true means no dialog is up; the flag is public and global.
 */
var hasShowErrorTipsDialog = true

/**
 * 在当前页面弹出错误提示框，同一时间只显示一个
 */
fun showErrorTipsDialog(message: String?, scheme: String?) {
    // A null message, or a dialog already showing, makes the call do nothing.
    if (message != null && hasShowErrorTipsDialog) {
        val activity = AppManager.getAppManager().currentActivity()
        if (activity is AppCompatActivity) {
            val errorTipsDialog = ErrorTipsDialog()
            if (activity.isFinishing) {
                return
            }
            hasShowErrorTipsDialog = false
            errorTipsDialog.setMessage(message = message, scheme = scheme).setOnClickListener({
                hasShowErrorTipsDialog = true
            }) {
                if (!TextUtils.isEmpty(scheme)) {
                    BooheeScheme.handleUrl(activity, scheme)
                }
                hasShowErrorTipsDialog = true
            }.show(activity, activity.supportFragmentManager, "ErrorTipsDialog")
        }
    }
}
