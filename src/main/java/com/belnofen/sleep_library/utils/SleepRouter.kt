/*
 * Opens sleep screens through ARouter paths. For the sleep record calendar it checks whether the
 * record activity is already open and picks one of two routes. If the activity is open, a modify
 * request is sent as a ModifyRestRecordEvent on the default EventBus. Otherwise it navigates to a
 * new screen and passes the request as extras.
 */
package com.belnofen.sleep_library.utils

import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.Postcard
import com.veldatia.core.app.AppManager
import com.veldatia.core.router.RouterUtils
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.sleep_library.model.ModifyRestRecordEvent

import de.greenrobot.event.EventBus

object SleepRouter {

    const val ROUTER_PATH_SLEEP_DAILY = "/sleep/sleep_daily"
    const val ROUTER_PATH_REST_RECORD = "/sleep/rest_record"

    const val MODIFY_REST = "modify_rest"
    const val REST_DATA = "rest_data"

    @JvmStatic
    fun toRestRecordActivity() {
        RouterUtils.getPostcard(ROUTER_PATH_REST_RECORD).navigation()
    }

    @JvmStatic
    fun toSleepDailyActivity(sleep_id: Long, isEdit: Boolean = false) {
        // The id and edit flag travel as the extras sleep_id and is_edit.
        RouterUtils.getPostcard(ROUTER_PATH_SLEEP_DAILY)
                .withLong("sleep_id", sleep_id)
                .withBoolean("is_edit", isEdit)
                .navigation()
    }

    @JvmStatic
    fun jumpToSleepRecordCalendar(context: AppCompatActivity, isModifyRest: Boolean = false, restData: RestData? = null, isFinish: Boolean = true) {
        // The record activity lives in the app module, so it is looked up by name
        if (AppManager.getAppManager().isOpenActivity(Class.forName("com.veldatia.one.app.tools.sleep.ui.activity.SleepRecordActivityV3"))) {
            // On this branch the caller finishes before the event is posted, and no navigation
            // happens.
            if (isFinish) context.finish()
            if (isModifyRest) {
                // The event is posted even when restData is null.
                EventBus.getDefault().post(ModifyRestRecordEvent(restData))
            }
        } else {
            val postcard: Postcard = RouterUtils.getPostcard("/home/sleep_record_v3")
            // Extras are added only when restData is non-null, so a modify request without data
            // opens the screen as a plain navigation.
            if (isModifyRest && restData != null) {
                postcard.withBoolean(MODIFY_REST, true)
                postcard.withSerializable(REST_DATA, restData)
            }
            postcard.navigation()
            // Here the caller finishes only after navigation has been started.
            if (isFinish) context.finish()
        }
    }

}
