/*
 * Helpers called from the home screen: one logs two analytics events and opens the post-writing
 * screen, the other resumes or closes a rest session left behind when the app was closed.
 * checkRestAlarmService reads the current user's RestAlarmDB row, then branches on alarm mode
 * versus timer mode. While the session may still be running, it asks the user to continue or to
 * end it. Otherwise it saves a RestData record by itself. Continuing keeps the row, so the same
 * check runs on the next launch.
 */
package com.veldatia.one.app.home.ui.helper

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.utils.SleepMusicUtils
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.belnofen.sleep_library.model.RestAlarmDB
import com.veldatia.tools_library.sleep_record.ui.dialog.SleepCommonDialog
import com.veldatia.tools_library.sleep_record.ui.widget.SleepDialogHelper
import com.veldatia.tools_library.sleep_record.utils.SleepRepository
import com.belnofen.common_library.model.sleep.RestData
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.litepal.LitePal

/**
 * Both analytics events are sent even when context is null; only the screen launch needs a
 * context.
 */
fun toStatusPostTextActivity(context: Context?) {
    SensorsUtils.app_click_creat_post("社区首页")
    MobclickAgent.onEvent(context, "other_clickPlusPost")
    if (context != null) {
        context.startActivity(Intent(context, StatusPostTextActivity::class.java))
    }
}

fun checkRestAlarmService(activity: AppCompatActivity?) {
    // Only the first row matching the current user key is used; no row means there is no
    // unfinished rest to handle.
    val restAlarmDB = LitePal.where("user_key = ?", BaseUserRepository.getUserKey())
            .findFirst(RestAlarmDB::class.java)
    if (restAlarmDB == null) {
        return
    }
    // With a null activity nothing is shown or saved, and the row stays for a later call.
    if (activity != null) {
        if (restAlarmDB.isOpenAlarm) {// 闹钟模式
            // A wake-up time still in the future means the alarm has not fired yet, so the session
            // may still be running.
            if (restAlarmDB.week_up_time > TimeUtils.getRealTimeNow()) {//在休息过程中关闭了APP, 再次进入提示是否继续休息
                SleepDialogHelper(activity).showContinue(object : SleepCommonDialog.ICommonDialogListener {
                    override fun left() {
                        // The row is deleted before the length check, so a rest that is too short
                        // is dropped rather than saved. Example: started 22:00:00, ended 22:02:30
                        // gives 150000 ms, below 180000, so only the short-time dialog shows.
                        restAlarmDB.delete()
                        val calendarStart = DateFormatUtils.cleanSecondToTimeInMillis(TimeUtils.getRealTimeNow())
                        val calendartRestData = DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB.record_on_time)
                        if (calendarStart - calendartRestData < 3 * 60 * 1000) {
                            SleepDialogHelper(activity).showShortTime()
                        } else {
                            val restStartTime = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                            val restOnTime = DateFormatUtils.date2string(Date(calendartRestData), "yyyy-MM-dd HH:mm:ss")
                            val resetOFFTime = DateFormatUtils.date2string(Date(calendarStart), "yyyy-MM-dd HH:mm:ss")
                            // Arguments in order: zero, today's date, the rest start time, the end
                            // time (now), zero.
                            val restData = RestData(0, restStartTime, restOnTime, resetOFFTime, 0)
                            SleepRepository.saveRest(activity, restData, true, {
                                SleepRouter.jumpToSleepRecordCalendar(activity)
                            })
                        }
                    }

                    override fun right() {
                        // Continuing restarts the music service and reopens the rest screen; the
                        // row is kept.
                        SleepMusicUtils.startService(activity)
                        // 去休息界面
                        SleepRouter.toRestRecordActivity()
                    }
                })
            } else {// 已经休息完毕
                // The alarm time has passed, so the record ends at week_up_time rather than now.
                val start = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                val offTime = DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB.record_on_time)
                val resetStart = DateFormatUtils.date2string(Date(offTime), "yyyy-MM-dd HH:mm:ss")
                val onTime = DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB.week_up_time)
                val resetOff = DateFormatUtils.date2string(Date(onTime), "yyyy-MM-dd HH:mm:ss")

                val restData = RestData(0, start, resetStart, resetOff, 0)
                SleepRepository.saveRest(activity, restData, true, {
                    // The row is deleted and the music stopped only in the callback given to
                    // saveRest.
                    restAlarmDB.delete()
                    // 关闭音乐服务
                    SleepMusicUtils.stopService(activity)
                })
            }

        } else {// 计时器模式
            // Timer mode has no end time, so elapsed time since record_on_time is checked against
            // 12 hours (43200000 ms, inclusive).
            val restDuration = TimeUtils.getRealTimeNow() - restAlarmDB.record_on_time
            if (restDuration <= 12 * 60 * 60 * 1000L) {
                SleepDialogHelper(activity).showContinue(object : SleepCommonDialog.ICommonDialogListener {
                    override fun left() {
                        restAlarmDB.delete()
                        val calendarStart = DateFormatUtils.cleanSecondToTimeInMillis(TimeUtils.getRealTimeNow())
                        val calendartRestData = DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB.record_on_time)
                        val restRealTime = calendarStart - calendartRestData
                        if (restRealTime < 3 * 60 * 1000) {
                            SleepDialogHelper(activity).showShortTime()
                        } else {
                            val restStartTime = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                            val restOnTime = DateFormatUtils.date2string(Date(calendartRestData), "yyyy-MM-dd HH:mm:ss")
                            val resetOFFTime = DateFormatUtils.date2string(Date(calendarStart), "yyyy-MM-dd HH:mm:ss")
                            val restData = RestData(0, restStartTime, restOnTime, resetOFFTime, 0)
                            // The callback's response supplies the id of the saved rest, which the
                            // modify path needs.
                            SleepRepository.saveRest(activity, restData, false, { sleepNapsResp ->

                                if (3 * 60 * 1000 <= restRealTime && 4.5 * 60 * 60 * 1000 >= restRealTime) {

                                    // 直接跳转到补录界面
                                    SleepRouter.jumpToSleepRecordCalendar(activity)

                                } else if (4.5 * 60 * 60 * 1000 + 1 <= restRealTime && 12 * 60 * 60 * 1000 >= restRealTime) {
                                    // Rests from 4.5 hours plus 1 ms up to 12 hours open a choice
                                    // dialog. Example: 6 hours is 21600000 ms, which falls in this
                                    // range. Rests of 3 to 4.5 hours go straight to the calendar.
                                    SleepDialogHelper(activity).showModify(object : SleepCommonDialog.ICommonDialogListener {
                                        override fun left() {
                                            val id = sleepNapsResp.id
                                            // This path uses the 'T' date-time pattern, not the
                                            // space-separated one, and passes an empty date. The
                                            // start moment goes in the third argument and the
                                            // current moment in the fourth.
                                            val restOffTime = DateFormatUtils.date2string(Date(calendartRestData), "yyyy-MM-dd'T'HH:mm:ss")
                                            val restOnTime = DateFormatUtils.date2string(Date(calendarStart), "yyyy-MM-dd'T'HH:mm:ss")
                                            val restData = RestData(id, "", restOffTime, restOnTime, 0)

                                            // 修改休息
                                            SleepRouter.jumpToSleepRecordCalendar(activity, isModifyRest = true, restData = restData)
                                        }

                                        // This choice opens the calendar without the modify flag
                                        // or data.
                                        override fun right() {
                                            // 补录
                                            SleepRouter.jumpToSleepRecordCalendar(activity)
                                        }
                                    })
                                }
                            })
                        }
                    }

                    // As in alarm mode, the row is kept and the rest screen reopens.
                    override fun right() {
                        // 去休息界面
                        SleepRouter.toRestRecordActivity()
                    }
                })
            } else {
                // After 12 hours the session is saved by itself with its end capped at start plus
                // 12 hours. Example: started 20:00 and reopened 14 hours later, the record still
                // ends at 08:00.
                val start = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                val restOnTime = DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB.record_on_time)
                val resetonOnTime = DateFormatUtils.date2string(Date(restOnTime), "yyyy-MM-dd HH:mm:ss")
                val restOffTime = DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB.record_on_time + 12 * 60 * 60 * 1000L)
                val restStartTime = DateFormatUtils.date2string(Date(restOffTime), "yyyy-MM-dd HH:mm:ss")
                val restData = RestData(0, start, resetonOnTime, restStartTime, 0)
                SleepRepository.saveRest(activity, restData, false, {
                    restAlarmDB.delete()
                    // The row is removed and the auto-save dialog shown only once the save
                    // callback runs.
                    SleepDialogHelper(activity).showAutoSave()
                })
            }
        }
    }
}
