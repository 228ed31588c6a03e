/*
 * Suppresses the hidden-API warning dialog on Android 9 and later by marking it as already shown
 * in the running ActivityThread.
 */
package com.veldatia.one.app.launch.manager

import android.annotation.SuppressLint
import android.os.Build
import com.veldatia.one.MyApplication
import com.veldatia.one.app.launch.iinterface.LaunchCallback

/**
 * 禁止 Android 9.0 系统里的反射警告对话框
 *
 */
object DisableAPIDialogConfig : LaunchCallback() {

    override fun onCreate(application: MyApplication) {
        super.onCreate(application)
        disableAPIDialog()
    }

    @SuppressLint("PrivateApi")
    private fun disableAPIDialog() {
        // API level 28 is Android 9, the first version this applies to.
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        // Any reflection failure, such as a renamed method or field, is swallowed and startup
        // continues with the dialog behaviour unchanged.
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val m = clazz.getDeclaredMethod("currentActivityThread")
            m.isAccessible = true
            // currentActivityThread is static, so it is invoked with a null receiver.
            val currentActivityThread = m.invoke(null)
            val mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true)
        } catch (e: Exception) {
        }
    }

}
