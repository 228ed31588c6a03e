/*
 * Starts and stops AlarmMusicService and posts a notification that, when tapped, broadcasts to
 * RestRecordClickReceiver. On Android O and later the service is started as a foreground service,
 * and the notification is attached to a channel that each call creates or reuses.
 */
package com.veldatia.one.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.veldatia.one.R
import com.veldatia.one.service.AlarmMusicService
import com.veldatia.one.service.RestRecordClickReceiver

object SleepMusicUtils {
    /**
     * NOTIFICATION_ID is only used as the PendingIntent request code, while NOTICE_TYPE is the id
     * passed to notify.
     */
    const val CHANNEL_ONE_ID = "com.veldatia.one"
    const val CHANNEL_ONE_NAME = "闹钟横幅"
    const val NOTIFICATION_ID = 10087
    const val NOTICE_TYPE = 10088

    @JvmStatic
    fun startService(context: Context?) {
        context ?: return
        val mediaService = Intent(context, AlarmMusicService::class.java)
        // From O on, the platform requires startForegroundService, and the service must then call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(mediaService)
        } else {
            context.startService(mediaService)
        }
    }

    @JvmStatic
    fun stopService(context: Context?) {
        context ?: return
        context.stopService(Intent(context, AlarmMusicService::class.java))
    }

    @JvmStatic
    fun createNotification(context: Context?) {
        context ?: return
        val dontRest = Intent(context, RestRecordClickReceiver::class.java)
        dontRest.action = "boohee.click.notification"
        val resultPendingIntent =
            PendingIntent.getBroadcast(context, NOTIFICATION_ID, dontRest, PendingIntent.FLAG_UPDATE_CURRENT)
        val build = NotificationCompat.Builder(context)
        build.setSmallIcon(R.drawable.push) // 设置状态栏里面的图标
        build.setContentTitle("薄荷健康")
        build.setContentText("小憩时间结束，点击查看详情")
        build.setWhen(System.currentTimeMillis())
        build.setDefaults(Notification.DEFAULT_SOUND)
        build.setAutoCancel(true)

        build.setContentIntent(resultPendingIntent)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as? NotificationManager

        // Creating a channel whose id already exists does not change its importance, so repeated
        // calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            val channelOne = NotificationChannel(
                CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channelOne.enableVibration(false)
            manager.createNotificationChannel(channelOne)
            build.setChannelId(CHANNEL_ONE_ID)
        }

        try {
            // Because the id is fixed, each call replaces the previous notification rather than
            // adding another. Exceptions are logged, and no notification is shown.
            manager?.notify(NOTICE_TYPE, build.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
