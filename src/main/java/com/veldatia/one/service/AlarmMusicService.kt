/*
 * Runs a foreground service that rings a nap alarm. On creation it reads the current user's
 * RestAlarmDB row once, starts a loop driven by a one-second ticker, builds a SleepPlay and posts
 * a silent ongoing notification. Once the row's wake-up time is reached and playback is paused,
 * the loop starts the music, saves a rest record, opens the rest record screen and vibrates. More
 * than three minutes after the wake-up time, the loop stops playback and vibration and then the
 * service.
 */
package com.veldatia.one.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.app.AppManager
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.VibrateUtils
import com.veldatia.one.R
import com.veldatia.one.utils.SleepMusicUtils
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.veldatia.tools_library.sleep_record.bean.alarm.SleepPlay
import com.belnofen.sleep_library.model.RestAlarmDB
import com.veldatia.tools_library.sleep_record.ui.activity.RestRecordActivity
import com.veldatia.tools_library.sleep_record.utils.SleepRepository
import com.belnofen.common_library.model.sleep.AlarmCloseEvent
import com.belnofen.common_library.model.sleep.RestData
import de.greenrobot.event.EventBus
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.litepal.LitePal

class AlarmMusicService : Service() {

    var builder: NotificationCompat.Builder? = null
    var sleepPlay: SleepPlay? = null
    /**
     * Emits every 1000 ms, starting at once; it is created with the instance and read only by job.
     */
    private val tickerChannel = kotlinx.coroutines.channels.ticker(delayMillis = 1000, initialDelayMillis = 0)
    var job: kotlinx.coroutines.Job? = null
    /**
     * Read only in onCreate, so later edits to the stored row are not seen by the running loop.
     */
    var restAlarmDB: RestAlarmDB? = null

    /**
     * Set once the alarm has been closed, so the ring branch cannot start playback again before
     * the service is gone.
     */
    var isStop = false

    companion object {
        /**
         * Id of the foreground notification; NOTIFICATION_ID is only the request code of the tap
         * PendingIntent.
         */
        const val ONGOING_NOTIFICATION_ID = -34232
        const val CHANNEL_ONE_ID = "com.veldatia.one"
        const val CHANNEL_ONE_NAME = "睡眠小憩闹钟"
        const val NOTIFICATION_ID = 10086
    }

    override fun onCreate() {
        super.onCreate()
        Helper.showLog("MusicPlayService", "开启服务")
        restAlarmDB = LitePal.where("user_key = ?", BaseUserRepository.getUserKey()).findFirst(RestAlarmDB::class.java)
        job?.cancel()
        // Checks once a second whether the alarm should ring or be closed
        job = GlobalScope.launch {
            for (event in tickerChannel) {
                val realTimeNow = TimeUtils.getRealTimeNow()
                if (restAlarmDB != null && realTimeNow >= restAlarmDB?.week_up_time ?: 0) {
                    // sleepPlay is assigned only after the loop is launched, so early ticks may
                    // see null and do nothing; ringing also needs playback paused and isStop
                    // false.
                    if (null != sleepPlay && sleepPlay?.isPause == true && !isStop) {
                        sleepPlay?.startPlay(restAlarmDB?.music_path ?: "")
                        // The record holds the day plus the sleep-on and wake-up instants, each
                        // passed through cleanSecondToTimeInMillis and formatted to the second; a
                        // missing value becomes 0.
                        val date = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                        val sleep =
                            DateFormatUtils.date2string(Date(DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB?.record_on_time
                                    ?: 0)), "yyyy-MM-dd HH:mm:ss")

                        val wake =
                            DateFormatUtils.date2string(Date(DateFormatUtils.cleanSecondToTimeInMillis(restAlarmDB?.week_up_time
                                    ?: 0)), "yyyy-MM-dd HH:mm:ss")
                        val ti = RestData(
                            0, date, sleep, wake, 0
                        )
                        // Other screens learn of the saved record only through the
                        // sleep_record_success event sent from the callback.
                        SleepRepository.saveRest(this@AlarmMusicService, ti, true) {
                            EventBusManager.sendEvent(this@AlarmMusicService, "sleep_record_success", true)
                        }
                        if (!AppManager.getAppManager().isOpenActivity(RestRecordActivity::class.java)) {
                            SleepRouter.toRestRecordActivity()
                        }
                        SleepMusicUtils.createNotification(this@AlarmMusicService)
                        // Passes the pattern 0, 1000, 1000 ms with repeat index 0; the vibration
                        // is cancelled when the alarm closes and in onDestroy.
                        VibrateUtils.vibrate(this@AlarmMusicService, longArrayOf(0, 1000, 1000), 0)
                    }
                }
                // Closes once now is more than 180000 ms (3 × 60 × 1000) past the wake-up time
                // while playing; with no alarm row the time counts as 0, so any playing SleepPlay
                // is stopped on the next tick.
                if (realTimeNow - (restAlarmDB?.week_up_time
                        ?: 0) > 3 * 60 * 1000 && null != sleepPlay && sleepPlay?.isPause == false) {
                    isStop = true
                    // Posts AlarmCloseEvent before stopping playback and vibration; stopSelf then
                    // leads to onDestroy.
                    EventBus.getDefault().post(AlarmCloseEvent())
                    sleepPlay?.onStop()
                    VibrateUtils.virateCancle(this@AlarmMusicService)
                    stopSelf()
                }
            }
        }
        sleepPlay = SleepPlay(this, true)
        createNotification()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Cancels the loop and releases the player and vibration so nothing rings after the service is
     * gone.
     */
    override fun onDestroy() {
        Helper.showLog("MusicPlayService", "销毁服务")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(true)
        }
        job?.cancel()
        sleepPlay?.onDestroy()
        VibrateUtils.virateCancle(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun createNotification() {
        // A tap broadcasts ACTION_SWITCH_CLICK to RestRecordClickReceiver; FLAG_UPDATE_CURRENT
        // keeps one PendingIntent for request code NOTIFICATION_ID.
        val intentOnClick = Intent(this, RestRecordClickReceiver::class.java)
        intentOnClick.action = RestRecordClickReceiver.ACTION_SWITCH_CLICK
        val switchClickIntent =
            PendingIntent.getBroadcast(this, NOTIFICATION_ID, intentOnClick, PendingIntent.FLAG_UPDATE_CURRENT)
        // On Android O and later the notification needs a channel; it is high importance but has
        // vibration, sound and lights turned off, so the ringing comes from SleepPlay and
        // VibrateUtils.
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan =
                NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH).apply {
                    enableVibration(false)
                    vibrationPattern = longArrayOf(0L)
                    setSound(null, null)
                    enableLights(false)
                }
            val manager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
            NotificationCompat.Builder(applicationContext, CHANNEL_ONE_ID).apply {
                setContentTitle("薄荷健康")
                setChannelId(CHANNEL_ONE_ID)
                setShowWhen(false)
                setContentIntent(
                    switchClickIntent
                )
                setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                setVibrate(longArrayOf(0L))
                setSound(null)
                setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.push))
            }
        } else {
            NotificationCompat.Builder(applicationContext).apply {
                setContentTitle("薄荷健康")
                setShowWhen(false)
                setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                setVibrate(longArrayOf(0L))
                setSound(null)
                setContentIntent(
                    switchClickIntent
                )
                setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.push))
            }
        }
        // From Lollipop on, the notification gets the green tint and the small push icon; older
        // versions get the full push drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder?.setColor(ContextCompat.getColor(this, R.color.primary_green_color))
                ?.setSmallIcon(R.drawable.push_small)
        } else {
            builder?.setSmallIcon(R.drawable.push)
        }
        val notification = builder?.setContentText("正在小憩中")?.build()
        startForeground(ONGOING_NOTIFICATION_ID, notification)
    }
}
