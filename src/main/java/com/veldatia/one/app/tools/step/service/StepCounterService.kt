package com.veldatia.one.app.tools.step.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.veldatia.one.R
import com.veldatia.one.app.tools.step.ui.activity.StepRecordActivity
import com.veldatia.one.datalayer.database.StepsPreference
import com.veldatia.one.pedometer.manager.StepManagerProxy

/**
 * Keeps the step counter running in the foreground and shows today's steps in a notification
 * (when the user has it on). Every start refreshes the notification (the update action asks
 * for just that); the other actions save the steps counted, or open or close the notification.
 */
class StepCounterService : Service() {

    companion object {
        const val ACTION_SAVE_STEPS = "com.veldatia.one.step:action_save_steps"
        const val ACTION_OPEN_NOTIFICATION = "com.veldatia.one.step:action_open_notification"
        const val ACTION_CLOSE_NOTIFICATION = "com.veldatia.one.step:action_close_notification"
        private const val CHANNEL_ID = "step_counter"
        private const val NOTIFICATION_ID = 1001
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A service started with startForegroundService must go to the foreground at once; it
        // leaves it again when the step notification is off.
        startForeground(NOTIFICATION_ID, buildNotification())
        when (intent?.action) {
            ACTION_SAVE_STEPS -> StepManagerProxy.getInstance().stepManager?.apply {
                saveSteps()
                postStepsToServer()
            }
            ACTION_OPEN_NOTIFICATION -> StepsPreference.putStepNotification(true)
            ACTION_CLOSE_NOTIFICATION -> StepsPreference.putStepNotification(false)
        }
        if (!StepsPreference.isStepOpen() || !StepsPreference.isStepNotificationOpen()) {
            stopForeground(true)
        }
        if (!StepsPreference.isStepOpen()) {
            stopSelf()
        }
        return START_STICKY
    }

    /** Today's steps against the goal. */
    private fun buildNotification(): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_LOW))
        }
        val step = StepManagerProxy.getInstance().stepManager?.currentStep?.step ?: 0
        val open = PendingIntent.getActivity(this, 0, Intent(this, StepRecordActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.push)
                .setContentTitle("今日步数 $step")
                .setContentText("目标 ${StepsPreference.getGoalStep()} 步")
                .setOnlyAlertOnce(true)
                .setContentIntent(open)
                .build()
    }
}
