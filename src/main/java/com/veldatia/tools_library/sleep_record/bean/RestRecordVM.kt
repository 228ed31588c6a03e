/*
 * Tracks the state of a nap-recording screen: whether a wake alarm is wanted, the stored alarm
 * record for the current user, whether a nap is running, and whether an alarm is ringing. On
 * construction it restores a running nap from the local database. clickRest has three jobs. It can
 * stop a ringing alarm. It can end the running nap, check its length and save it. Or it can ask
 * the server whether the time is free, then store a new start time and optionally start the alarm
 * service through an event. The view model holds no context, so each call receives the activity it
 * needs.
 */
package com.veldatia.tools_library.sleep_record.bean

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.veldatia.tools_library.sleep_record.entity.AlarmRestServiceEvent
import com.belnofen.sleep_library.model.RestAlarmDB
import com.veldatia.tools_library.sleep_record.ui.activity.SleepMusicActivity
import com.veldatia.tools_library.sleep_record.ui.dialog.AlarmNotificationDialog
import com.veldatia.tools_library.sleep_record.ui.dialog.SelectRestTimeDialog
import com.veldatia.tools_library.sleep_record.ui.dialog.SleepCommonDialog
import com.veldatia.tools_library.sleep_record.ui.widget.SleepDialogHelper
import com.veldatia.tools_library.sleep_record.utils.SleepRepository
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.NotificationsUtils
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Date
import org.litepal.LitePal

/**
 * 小憩记录
 */
class RestRecordVM : BHVM() {

    companion object {
        /**
         * All three are milliseconds. MIN_TIME is 3 min = 180000, RECOMMEND_TIME is 4.5 h =
         * 16200000 and MAX_TIME is 12 h = 43200000. They are compared against Long time
         * differences.
         */
        const val MIN_TIME = 3 * 60 * 1000
        const val RECOMMEND_TIME = (60 * 60 * 4.5 * 1000).toInt()
        const val MAX_TIME = 12 * 60 * 60 * 1000
    }

    /**
     * 使用闹钟
     */
    val isOpenAlarm = MutableLiveData<Boolean>()

    /**
     * 闹钟时间，存储本地
     */
    val restAlarmLiveData = MutableLiveData<RestAlarmDB>()

    /**
     * 是否开始
     */
    var isStartRest = MutableLiveData<Boolean>()
    /**
     * Never assigned in this class. When true, clickRest and onBackPressed take their stop-alarm
     * branches ahead of any nap state.
     */
    var isAlarming = false
    /**
     * One instance is shared by the alarm switch and the start path, so checkNotification can
     * dismiss it whichever path showed it.
     */
    var alarmNotificationDialog: AlarmNotificationDialog? = null

    /**
     * The default is set first so restAlarmLiveData holds a record even when no row exists. A
     * stored row for this user means a nap is in progress, because rows are saved when a nap
     * starts and deleted when it ends or is abandoned.
     */
    init {
        restAlarmLiveData.value = createDefaultRestAlarm()
        isOpenAlarm.value = false
        // findFirst yields null when no row matches. apply returns the record when one is found,
        // so the run block only executes in the null case.
        LitePal.where("user_key = ?", BaseUserRepository.getUserKey()).findFirst(RestAlarmDB::class.java)
                ?.apply {
                    restAlarmLiveData.value = this
                    isStartRest.value = true
                } ?: run { isStartRest.value = false }
        alarmNotificationDialog = AlarmNotificationDialog()
    }

    /**
     * Each branch runs inside startForContext, whose lambda receives an activity as it; that
     * activity supplies the fragment manager for dialogs.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.sbt_alarm_switch -> {
                startForContext {
                    // The tracked flag is the state after toggling, so it is true when the user is
                    // switching the alarm on.
                    SleepSensorsUtils.app_click_alarm_switch(isOpenAlarm.value == false)
                    // Switching on without notification permission shows the permission dialog and
                    // leaves the switch off. Switching off always toggles.
                    if (isOpenAlarm.value == false && !NotificationsUtils.isNotificationEnabled(it)) {
                        alarmNotificationDialog?.show(it, it.supportFragmentManager,
                                "AlarmNotificationDialog")
                    } else {
                        isOpenAlarm.value = isOpenAlarm.value != true
                    }
                }
            }
            R.id.tv_record_rest -> {
                startForContext {
                    SleepSensorsUtils.app_click_record_nap("nap")
                    // A finishing activity gets no new dialog, and only the tracking call above
                    // still happens.
                    if (it.isFinishing) {
                        return@startForContext
                    }
                    SelectRestTimeDialog.newInstance(
                            TimeUtils.getRealTimeNow()).show(it, it.supportFragmentManager)
                }
            }
            R.id.ll_alarm_music -> {
                startForContext {
                    SleepSensorsUtils.app_click_wake_up_music()
                    // The music name comes from the current record, with an empty name as the
                    // fallback.
                    SleepMusicActivity.comeOnBaby(
                            it,
                            restAlarmLiveData.value?.music_name ?: "")
                }
            }
        }
    }

    /**
     * 根据用户状态判断是否是结束小憩和开启小憩
     */
    fun clickRest(context: AppCompatActivity, calendar: Calendar, block:()-> Unit) {
        //如果是闹钟响铃，点击停止
        if (isAlarming) {
            // A ringing alarm is stopped through the service event and the screen moves to the
            // calendar. Nap state is left as it is.
            SleepSensorsUtils.app_click_turn_off_alarm()
            EventBus.getDefault().post(AlarmRestServiceEvent(false))
            SleepRouter.jumpToSleepRecordCalendar(context)
        } else if (isStartRest.value == true) {
            // This snapshot is taken before the LiveData is reset below, so the length check and
            // the alarm flag later refer to the nap being finished.
            val restAlarmDB = restAlarmLiveData.value ?: createDefaultRestAlarm()
            // The caller's block runs before the service is stopped and the stored row removed.
            block()
            EventBus.getDefault().post(AlarmRestServiceEvent(false))
            // Deleting the row stops a later view model from restoring this finished nap.
            restAlarmLiveData.value?.delete()
            restAlarmLiveData.value = createDefaultRestAlarm()
            isStartRest.value = false

            //时间校验
            val nowTime = DateFormatUtils.cleanSecondToTimeInMillis(TimeUtils.getRealTimeNow())
            val startTime = DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB.record_on_time)
            val len = nowTime - startTime
            //小于3分钟 弹窗提示 且不保存 直接退出界面
            if (len < MIN_TIME) {
                SleepDialogHelper(context).showShortTime {
                    SleepRouter.jumpToSleepRecordCalendar(context)
                }
            } else { //保存
                // The record's day is today's date, while start and end come from startTime and
                // nowTime. The last argument tells saveRest whether this nap used an alarm. The
                // callback's it carries the saved record's id.
                SleepRepository.saveRest(
                        context,
                        RestData(0, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"),
                                DateFormatUtils.date2string(
                                        Date(startTime), "yyyy-MM-dd HH:mm:ss"),
                                DateFormatUtils.date2string(
                                        Date(nowTime), "yyyy-MM-dd HH:mm:ss"), 0),
                        restAlarmDB.isOpenAlarm()) {
                    run {
                        // Naps with an alarm skip the length classification below.
                        if (restAlarmDB.isOpenAlarm()) {
                            //带有闹钟的 直接提示记录成功
                            BHToastUtil.show("记录成功")
                            context.finish()
                        } else {
                            // Above MAX_TIME the record is reported as saved and the activity
                            // closes.
                            when (len) {
                                //3分钟到4.5小时 直接提示记录成功
                                in MIN_TIME..RECOMMEND_TIME -> {
                                    BHToastUtil.show("记录成功")
                                    context.finish()
                                }
                                in RECOMMEND_TIME + 1..MAX_TIME -> {
                                    // Between 4.5 and 12 hours the user chooses whether to edit
                                    // the saved record.
                                    SleepDialogHelper(context).showModify(object :
                                            SleepCommonDialog.ICommonDialogListener {
                                        override fun left() {
                                            //修改，带着本次记录跳转日历
                                            val start: String = DateFormatUtils.date2string(
                                                    Date(startTime),
                                                    "yyyy-MM-dd'T'HH:mm:ss")
                                            val end: String = DateFormatUtils.date2string(
                                                    Date(nowTime), "yyyy-MM-dd'T'HH:mm:ss")
                                            // The saved record's id and the T-separated timestamps
                                            // let the calendar open this record for editing.
                                            SleepRouter.jumpToSleepRecordCalendar(
                                                    context, true,
                                                    RestData(it.id, "", start, end, 0))
                                        }

                                        override fun right() {
                                            //不修改，直接返回日历
                                            SleepRouter.jumpToSleepRecordCalendar(context)
                                        }
                                    })
                                }
                                else -> {
                                    BHToastUtil.show("记录成功")
                                    context.finish()
                                }
                            }
                        }
                    }
                }
            }
            // Tracked on every end-of-nap path, including the too-short one, and before saveRest's
            // callback has necessarily run.
            SleepSensorsUtils.app_click_finish_nap()
        } else {//检查当前是否已有睡眠记录，然后开始记录
            // The server check is asynchronous, so everything below runs when the response
            // arrives. addToOwner ties the subscription to the activity passed in.
            RecordRepository.checkSleepNaps(
                    DateFormatUtils.date2string(Date(), "yyyy-MM-dd HH:mm:ss"),
                    DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))
                    .subscribe(Consumer {
                        // A null response counts as no conflict. Only an explicit unsuccessful
                        // result blocks the start.
                        if (it != null && !it.success) {
                            BHToastUtil.show("当前时间已有睡眠记录，不可重复记录")
                            return@Consumer
                        }
                        // The record is changed in place and persisted only by save() below, so an
                        // early return leaves nothing stored and isStartRest false.
                        val restAlarm = restAlarmLiveData.value ?: createDefaultRestAlarm()
                        restAlarm.record_on_time = TimeUtils.getRealTimeNow()
                        restAlarm.user_key = BaseUserRepository.getUserKey()
                        if (isOpenAlarm.value == true) {
                            if (!NotificationsUtils.isNotificationEnabled(context)) {
                                alarmNotificationDialog?.show(
                                        context.supportFragmentManager,
                                        "AlarmNotificationDialog")
                                return@Consumer
                            }
                            // The wake time must be no earlier than now, at least MIN_TIME ahead
                            // and at most MAX_TIME ahead. Example: at 22:00, a wake time of 22:02
                            // is 120000 ahead, which is too short. A wake time of 10:30 the next
                            // day is 45000000 ahead, which exceeds MAX_TIME.
                            if (calendar.timeInMillis
                                    < DateFormatUtils.cleanSecondToTimeInMillis(TimeUtils.getRealTimeNow())) {
                                BHToastUtil.show("唤醒时间必须大于当前时间")
                                return@Consumer
                            }
                            if (calendar.timeInMillis - DateFormatUtils
                                            .cleanSecondToTimeInMillis(TimeUtils.getRealTimeNow()) < MIN_TIME) {
                                BHToastUtil.show("小憩时间过短")
                                return@Consumer
                            }
                            //12小时以上
                            if (calendar.timeInMillis - DateFormatUtils
                                            .cleanSecondToTimeInMillis(TimeUtils.getRealTimeNow()) > MAX_TIME) {
                                BHToastUtil.show("小憩时间不能超过12个小时")
                                return@Consumer
                            }
                            // After the wake time is stored, the switch is turned back off, and
                            // the service event starts the alarm.
                            restAlarm.week_up_time = calendar.timeInMillis
                            isOpenAlarm.value = false
                            //启动前台服务
                            EventBus.getDefault().post(AlarmRestServiceEvent(true))
                        } else {
                            // Zero marks a nap without a wake time.
                            restAlarm.week_up_time = 0
                        }
                        isStartRest.value = true
                        // Once saved, the row is what init uses to restore a running nap.
                        restAlarm.save()
                        SleepDialogHelper(context).showBackground()
                        SleepSensorsUtils.app_click_start_nap()
                    }, HttpErrorConsumer()).addToOwner(context)
        }
    }

    /**
     * Builds a fresh unsaved record whose music comes from account preferences, with built-in
     * fallbacks when none are stored.
     */
    private fun createDefaultRestAlarm(): RestAlarmDB {
        val it = RestAlarmDB()
        it.music_name = AccountPreference.getValue(
                "alarm_music_name", "林中小溪")
        it.music_path = AccountPreference.getValue(
                "alarm_music_url", "sleep/music/sleep_2.mp3")
        return it
    }

    /**
     * 检查推送权限
     */
    fun checkNotification(context: Context) {
        // The dialog is dismissed only when permission is now granted and the dialog is attached.
        // Otherwise it stays open.
        if (NotificationsUtils.isNotificationEnabled(context)
                && alarmNotificationDialog?.isAdded == true) {
            alarmNotificationDialog?.dismiss()
        }
    }

    /**
     * 处理触发回退事件
     */
    fun onBackPressed(activity: AppCompatActivity, block: () -> Unit) {
        // While the alarm rings, back stops the service and leaves without asking and without
        // touching the stored record.
        if (isAlarming) {
            EventBus.getDefault()
                    .post(AlarmRestServiceEvent(false))
            block()
            return
        }
        // During a nap, back asks for confirmation. Confirming discards the stored record unsaved,
        // stops the service and leaves, while the other choice keeps the user on the screen.
        if (isStartRest.value == true) {
            SleepDialogHelper(activity).showExitTips(object : SleepCommonDialog.ICommonDialogListener {
                override fun left() {
                    restAlarmLiveData.value?.delete()
                    EventBus.getDefault()
                            .post(AlarmRestServiceEvent(false))
                    block()
                }

                override fun right() {

                }
            })
        } else {
            // With no nap running, back leaves immediately.
            block()
        }
    }
}
