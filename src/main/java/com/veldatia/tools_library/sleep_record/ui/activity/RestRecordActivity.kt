/*
 * Runs a rest session with a wake-up alarm. The user picks a wake time on hour and minute wheels,
 * and the view model starts the rest. While the rest is running, each tick of the shared
 * BHTimingUtils LiveData does two jobs: it refreshes the on-screen clock, and it either fires the
 * alarm or auto-saves the record after 12 hours. EventBus events swap the alarm music or open the
 * sleep calendar. initData registers EventBus and the observers, and onDestroy undoes both.
 */
package com.veldatia.tools_library.sleep_record.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.arch.lifecycle.Observer
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppManager
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.databinding.ActivityRestRecordBinding
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.veldatia.tools_library.sleep_record.bean.RestRecordVM
import com.veldatia.tools_library.sleep_record.entity.AlarmMusicEvent
import com.veldatia.tools_library.sleep_record.entity.AlarmRestServiceEvent
import com.belnofen.sleep_library.model.RestAlarmDB
import com.veldatia.tools_library.sleep_record.ui.widget.SleepDialogHelper
import com.veldatia.tools_library.sleep_record.utils.SleepRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.extensionfunc.ActivityViewModelLazy
import com.belnofen.common_library.model.sleep.AlarmCloseEvent
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.ViewUtils

import de.greenrobot.event.EventBus

import java.util.Calendar
import java.util.Date

@Route(path = "/sleep/rest_record")
class RestRecordActivity : BaseActivity() {
    private val mVm: RestRecordVM by ActivityViewModelLazy({ this }, RestRecordVM::class)
    private val dataBinding: ActivityRestRecordBinding? by ActivityBindingLazy<ActivityRestRecordBinding>(this)
    private var animator: ObjectAnimator? = null
    /**
     * hoursData and hoursTime are parallel lists: wheel position i shows hoursData[i] and maps to
     * the timestamp hoursTime[i].
     */
    private val hoursData = mutableListOf<String>()
    /**
     * Position equals minute value (0..59), so the selected minute-wheel position can be used
     * directly as the minute.
     */
    private val minuteData = (0..59).map {
        "${it}分"
    }
    internal val hoursTime = mutableListOf<Long>()

    /**
     * Attached for the whole activity lifetime, so the clock refreshes on every tick even when no
     * rest is running.
     */
    val timingObserver = Observer<Long> {
        setTime()
    }

    /**
     * Attached only while isStartRest is true. The tick value is compared as epoch millis against
     * the alarm record's week_up_time and record_on_time.
     */
    val observer = Observer<Long> {
        mVm.restAlarmLiveData.value?.let { alarm ->
            if (alarm.isOpenAlarm) {
                // Once the tick passes the wake-up time of an enabled alarm, the alarm fires and
                // the 12-hour check is skipped for that tick.
                if ((it ?: 0) > (mVm.restAlarmLiveData.value?.week_up_time ?: 0)) {
                    alarmStatus()

                    return@Observer
                }
            }
        }
        // 12*60*60*1000 = 43,200,000 ms. Example: record_on_time is 22:00 and a tick arrives at
        // 10:00:01 the next day; the rest is saved as 22:00 to 10:00.
        if ((it ?: 0) - (mVm.restAlarmLiveData.value?.record_on_time ?: 0) > 12 * 60 * 60 * 1000) {
            //超过12小时自动保存计时
            SleepRepository.saveRest(this, RestData(0, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"),
                    DateFormatUtils.date2string(Date(DateFormatUtils.cleanSecondToTimeInMillis(mVm.restAlarmLiveData.value?.record_on_time ?: 0)), "yyyy-MM-dd HH:mm:ss"),
                    DateFormatUtils.date2string(Date(DateFormatUtils.cleanSecondToTimeInMillis((mVm.restAlarmLiveData.value?.record_on_time
                            ?: 0) + 12 * 60 * 60 * 1000)), "yyyy-MM-dd HH:mm:ss")),
                    mVm.restAlarmLiveData.value?.isOpenAlarm ?: false) {
                // After the save, the alarm record is deleted, the rest service is told to stop,
                // an auto-save dialog is shown, and this screen closes.
                mVm.restAlarmLiveData.value?.delete()
                EventBus.getDefault().post(AlarmRestServiceEvent(false))
                val activity = AppManager.getAppManager().preActivity() as? AppCompatActivity
                // If the previous activity is another RestRecordActivity, the dialog is shown on
                // the sleep record activity, which is found by class name instead.
                if (activity != null && activity is RestRecordActivity) {
                    AppManager.getAppManager()
                            .findActivity(Class.forName("com.veldatia.one.app.tools.sleep.ui.activity.SleepRecordActivityV3"))
                            ?.let { recordActivity ->
                                SleepDialogHelper(recordActivity as FragmentActivity).showAutoSave()
                            }
                } else if (activity != null) {
                    SleepDialogHelper(activity).showAutoSave()
                }
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rest_record)
        initData(savedInstanceState)
    }

    fun initData(savedInstanceState: Bundle?) {
        // The check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        hideAppBar()
        dataBinding?.viewModel = mVm
        dataBinding?.toolbarRest?.let {
            setSupportActionBar(it)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        dataBinding?.toolbarRest?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            // On API 19 and above, the toolbar is pushed down by the status bar height; below
            // that, the margin is 0.
            params.topMargin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) statusBarHeight else 0
            it.layoutParams = params
        }

        mVm.restAlarmLiveData?.let { liveData ->
            liveData.observe(this,
                    Observer<RestAlarmDB> { t ->
                        dataBinding?.tvMusicName?.text = t?.music_name
                    }
            )
        }
        // isAlarming is set before alarmStatus sets isStartRest to true. This return therefore
        // stops that update from re-attaching the alarm check and restarting the animation.
        mVm.isStartRest?.observe(this, Observer {
            if (mVm.isAlarming) {
                return@Observer
            }
            if (it == true) {
                // The tip shows the wake time as HH:mm with an alarm icon, or a "not enabled" text
                // with a disabled icon.
                if (mVm.restAlarmLiveData.value?.isOpenAlarm == true) {
                    ViewUtils.setTvDrawableLeft(dataBinding?.sbtAlarmTip, R.drawable.ic_sleep_rest_alarm)

                    dataBinding?.sbtAlarmTip?.let {
                        it.text = DateFormatUtils.date2string(Date((mVm.restAlarmLiveData.value?.week_up_time ?: 0)), "HH:mm")
                    }
                } else {
                    dataBinding?.sbtAlarmTip?.let {
                        it.text = "未开启闹钟"
                    }
                    ViewUtils.setTvDrawableLeft(dataBinding?.sbtAlarmTip, R.drawable.ic_sleep_rest_alarm_unenable)
                }
                BHTimingUtils.liveData?.observe(this, observer)
                startAnimation()
            } else {
                // When the rest stops, alarm and auto-save checks end, but timingObserver keeps
                // updating the clock.
                BHTimingUtils.liveData?.removeObserver(observer)
            }
        })
        // Builds the wake time from the selected hour slot's timestamp, with its minute replaced
        // by the minute wheel and seconds zeroed. Example: at 22:37, hour position 2 with minute
        // 15 gives 00:15 the next day.
        dataBinding?.ivRestSwitch?.setOnAvoidMultipleClickListener {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = hoursTime[dataBinding?.wheelTimeHour?.selectedItemPosition ?: 0]
            calendar[Calendar.MINUTE] = dataBinding?.wheelTimeMinute?.selectedItemPosition ?: 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0

            // The view model receives the wake time, and the clock is refreshed when it calls
            // back.
            mVm.clickRest(this, calendar) {
                setTime()
            }
        }
        initAlarmData()

        BHTimingUtils.liveData?.observe(this, timingObserver)
    }

    /**
     * Fills twelve hour slots starting at the current hour, each one hour later, while keeping the
     * current minute.
     */
    private fun initAlarmData() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = TimeUtils.getRealTimeNow()
        hoursData.clear()
        hoursData.add("${calendar[Calendar.HOUR_OF_DAY]}时")
        hoursTime.add(calendar.timeInMillis)
        repeat(11) {
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            hoursData.add("${calendar[Calendar.HOUR_OF_DAY]}时")
            hoursTime.add(calendar.timeInMillis)
        }
        dataBinding?.wheelTimeHour?.setData(hoursData)
        dataBinding?.wheelTimeMinute?.setData(minuteData)

        // The calendar has only moved by whole hours, so its minute is still the current minute,
        // and the minute wheel preselects it.
        dataBinding?.wheelTimeMinute?.setSelectedItemPosition(minuteData.indexOf("${calendar[Calendar.MINUTE]}分"))
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Removes every BHTimingUtils observer owned by this activity, including both tick
        // observers.
        BHTimingUtils.liveData?.removeObservers(this)

        stopAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        mVm.checkNotification(this)
    }

    override fun onBackPressed() {
        // The view model decides whether to let the default back behavior run.
        mVm.onBackPressed(this) {
            super.onBackPressed()
        }
    }

    /**
     * The picked music is saved to AccountPreference and applied to the current alarm record.
     * Reassigning the LiveData value makes the music-name observer update the label.
     */
    fun onEventMainThread(event: AlarmMusicEvent) {
        AccountPreference.setValue("alarm_music_name", event.localSleepMusic.name)
        AccountPreference.setValue("alarm_music_url", event.localSleepMusic.file_url)

        mVm.restAlarmLiveData.value = mVm.restAlarmLiveData.value?.apply {
            music_path = event.localSleepMusic.file_url
            music_name = event.localSleepMusic.name
        }
    }

    /**
     * Closing the alarm opens the sleep record calendar.
     */
    fun onEventMainThread(event: AlarmCloseEvent) {
        SleepRouter.jumpToSleepRecordCalendar(this)
    }

    /**
     * 闹钟事件
     */
    internal fun alarmStatus() {
        // The flag must be set before isStartRest changes so that the isStartRest observer returns
        // early. Removing the tick observer stops the alarm from firing again on later ticks, and
        // the stored alarm record is deleted.
        mVm.isAlarming = true
        mVm.isStartRest.value = true
        BHTimingUtils.liveData?.removeObserver(observer)
        mVm.restAlarmLiveData.value?.delete()

        // After 200 ms, the status label switches to the close-alarm text and the clock is
        // refreshed.
        dataBinding?.tvRestStatus?.postDelayed({
            dataBinding?.tvRestStatus?.text = "关闭闹钟"

            //关闭闹钟时触发
            setTime()
        }, 200)
    }

    /**
     * Pads to two digits for the clock: 7 becomes "07", and 12 stays "12".
     */
    fun transform(from: Int?): String {
        return if ((from ?: 0) < 10) "0$from" else "$from"
    }

    private fun startAnimation() {
        // The animator is built only once. It fades the colon from alpha 1 to 0 and back over 3500
        // ms, repeating forever.
        if (this.animator == null) {
            //设置透明度的变化
            dataBinding?.tvRestTimeColon?.pivotX = dataBinding?.tvRestTimeColon?.width?.div(2.0f)
                    ?: 0f
            dataBinding?.tvRestTimeColon?.pivotY = dataBinding?.tvRestTimeColon?.height?.div(2.0f)
                    ?: 0f
            this.animator = ObjectAnimator.ofFloat(dataBinding?.tvRestTimeColon, "alpha", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f)

            this.animator?.duration = 3500
            this.animator?.repeatCount = ValueAnimator.INFINITE
        }
        // Starting only when not running keeps repeated isStartRest updates from restarting the
        // fade mid-cycle.
        if (this.animator?.isRunning == false) {
            this.animator?.start()
        }
    }

    private fun stopAnimation() {
        // Alpha is reset so the colon is not left partly faded after cancel.
        dataBinding?.tvRestTimeColon?.alpha = 1f
        this.animator?.cancel()
    }

    /**
     * Shows the current hour and minute from TimeUtils.getRealTimeNow, each padded by transform.
     */
    fun setTime() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = TimeUtils.getRealTimeNow()
        dataBinding?.tvRestTimeHour?.text = transform(calendar.get(Calendar.HOUR_OF_DAY))
        dataBinding?.tvRestTimeMinute?.text = transform(calendar.get(Calendar.MINUTE))
    }
}
