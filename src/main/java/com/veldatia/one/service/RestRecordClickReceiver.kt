/*
 * Handles taps on the nap alarm notification by routing the user. Logged-out users go to phone
 * login. Otherwise the choice between the main screen with a rest record scheme and the sleep or
 * rest record screens depends on which activities are already open and whether an alarm row
 * exists.
 */
package com.veldatia.one.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.veldatia.core.app.AppManager
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.app.tools.sleep.ui.activity.SleepRecordActivityV3
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.belnofen.sleep_library.model.RestAlarmDB
import com.veldatia.tools_library.sleep_record.ui.activity.RestRecordActivity
import org.litepal.LitePal

class RestRecordClickReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_SWITCH_CLICK = "boohee.click.notification"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!AccountUtils.isLogin()) {
            AccountRouter.toPhoneLoginActivity(false, true)
            return
        }
        // When MainActivity is not open, it is launched in a new task, which a receiver's context
        // requires, and handed the scheme to process.
        if (!AppManager.getAppManager().isOpenActivity(
                MainActivity::class.java
            )
        ) {
            val i = Intent(context, MainActivity::class.java)
            i.putExtra("notification_scheme", "boohee://rest_record")
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(i)
        } else {
            if (!AppManager.getAppManager().isOpenActivity(
                    RestRecordActivity::class.java
                )
            ) {
                // With no stored alarm row for this user, the sleep record screen opens instead,
                // unless it is already open.
                val entity = LitePal.where(
                    "user_key = ?", BaseUserRepository.getUserKey()
                ).findFirst(RestAlarmDB::class.java)
                if (entity == null) {
                    if (!AppManager.getAppManager().isOpenActivity(SleepRecordActivityV3::class.java)) {
                        HomeCardRouter.toSleepRecordActivityV3()
                    }
                } else {
                    SleepRouter.toRestRecordActivity()
                }
            } else {
                // An already open RestRecordActivity is routed to again.
                SleepRouter.toRestRecordActivity()
            }
        }
    }
}
