package com.veldatia.one.app.tools.step.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.one.MyApplication
import com.veldatia.one.datalayer.database.StepsPreference
import com.veldatia.one.pedometer.manager.StepManagerProxy
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.other.VideoSportRecord
import java.util.Date

/**
 * The step counter's checks (sensor, switch, notification permission) and the day's walk as a
 * sport record.
 */
object StepUtils {

    /** The name the diary gives the walk made of the day's steps. */
    const val WALK_NAME = "走路"

    /** The phone counts steps in hardware (KitKat and later, with a step counter and detector). */
    @JvmStatic
    fun isKitkatWithStepSensor(context: Context): Boolean {
        val pm = context.packageManager
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) &&
                pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR)
    }

    /** Steps show on the home screen when the phone can count them and the user has them on. */
    @JvmStatic
    fun isShowHomeStep(): Boolean {
        return StepsPreference.isStepOpen() && isKitkatWithStepSensor(MyApplication.getContext())
    }

    /**
     * The account was made before today, so a whole day of steps can have been counted. An
     * account without a creation date counts as old.
     */
    @JvmStatic
    fun checkUserCreateTime(): Boolean {
        val createdAt = UserRepository.getUser()?.created_at
        if (TextUtils.isEmpty(createdAt)) {
            return true
        }
        val created = DateHelper.parseString(createdAt!!.take(10)) ?: return true
        return created.before(DateHelper.parseString(DateHelper.today()))
    }

    /** The app may post notifications (the step count lives in one). */
    @JvmStatic
    fun checkNotificationPermission(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** Opens the system page where the app's notifications are allowed. */
    @JvmStatic
    fun goNLPermission(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Today's counted steps as a walk for the diary of that date; null for other days, with steps
     * off, or before anything was counted.
     */
    @JvmStatic
    fun getStepToSportRecord(context: Context?, date: String?): VideoSportRecord? {
        if (context == null || !isShowHomeStep() || !TextUtils.equals(date, DateHelper.today())) {
            return null
        }
        val stepModel = StepManagerProxy.getInstance().stepManager?.currentStep ?: return null
        if (stepModel.step <= 0) {
            return null
        }
        return VideoSportRecord().apply {
            activity_name = WALK_NAME
            calory = stepModel.calories.toFloat()
        }
    }
}
