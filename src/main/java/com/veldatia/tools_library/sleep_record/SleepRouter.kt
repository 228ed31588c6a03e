/*
 * Builds router navigations to the sleep screens. The sleep record calendar is the exception: if
 * that screen is already open, it is reached through an EventBus event instead.
 */
package com.veldatia.tools_library.sleep_record

import android.support.v7.app.AppCompatActivity
import com.veldatia.core.app.AppManager
import com.veldatia.core.router.RouterUtils
import com.veldatia.tools_library.sleep_record.entity.ModifyRestRecordEvent
import com.belnofen.common_library.model.sleep.RestData
import de.greenrobot.event.EventBus
import java.io.Serializable

/**
 * 跳转睡眠相关界面的路由类
 */
object SleepRouter {

    //跳转到修改休息记录的数据 keySp
    const val MODIFY_REST = "modify_rest"

    /**
     * Extra key for the RestData payload, set only together with MODIFY_REST.
     */
    const val REST_DATA = "rest_data"

    //睡眠日界面路由
    const val ROUTER_PATH_SLEEP_DAILY = "/sleep/sleep_daily"

    //记录休息路由
    const val ROUTER_PATH_REST_RECORD = "/sleep/rest_record"

    @JvmStatic
    fun toRestRecordActivity() {
        RouterUtils.getPostcard(ROUTER_PATH_REST_RECORD).navigation()
    }

    @JvmStatic
    fun toSleepDailyActivity(sleep_id: Long, isEdit: Boolean = false) {
        RouterUtils.getPostcard(ROUTER_PATH_SLEEP_DAILY)
            .withLong("sleep_id", sleep_id)
            .withBoolean("is_edit", isEdit)
            .navigation()
    }

    /**
     * 跳转到睡眠记录首页
     * @isModifyRest 传true,代表需要将旧版本的休息记录转成新版本
     * @isFinish 是否结束当前页面的
     */
    @JvmStatic
    fun jumpToSleepRecordCalendar(
            context: AppCompatActivity,
            isModifyRest: Boolean = false,
            restData: RestData? = null,
            isFinish: Boolean = true
    ) {
        // The screen is looked up by class name, so Class.forName throws if that class is absent.
        if (AppManager.getAppManager().isOpenActivity(
                        Class.forName("com.veldatia.one.app.tools.sleep.ui.activity.SleepRecordActivityV3")
                )
        ) {
            if (isFinish) {
                context.finish()
            }
            // The event is posted even when restData is null.
            if (isModifyRest) {
                EventBus.getDefault().post(ModifyRestRecordEvent(restData))
            }


        } else {
            RouterUtils.getPostcard("/home/sleep_record_v3").run {
                // Both extras are added only if the flag is true and restData is non-null.
                // Otherwise the screen opens with no conversion data.
                if (isModifyRest && restData != null) {
                    withBoolean(MODIFY_REST, true)
                    withSerializable(REST_DATA, restData as Serializable)
                }
                navigation()
                // Finishing happens after navigation() so the new screen is launched first.
                if (isFinish) {
                    context.finish()
                }
            }

        }


    }
}
