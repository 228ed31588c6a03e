/*
 * Holds a launch-time flag deciding whether one-click login is shown; onCreate only runs the base
 * LaunchCallback step.
 */
package com.veldatia.one.app.launch.manager

import com.veldatia.one.MyApplication
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import java.util.Calendar

object OneClickLoginConfig : LaunchCallback() {
    var showOneClickLogin = true

    override fun onCreate(application: MyApplication) {
        super.onCreate(application)
    }

    private fun initTime() {
        Calendar.getInstance().run {
            val millis = this.timeInMillis
            // Logged-in users always get true; otherwise the parity of millis/10 decides, e.g.
            // 1234 ms gives 123, which is odd, so the flag is true.
            showOneClickLogin = AccountUtils.isLogin() || ((millis / 10) % 2 != 0L)
        }
    }
}
