/*
 * Shows one remotely supplied image in a widget whose tap opens the main activity. updateWidgets
 * chains two asynchronous steps: a repository request whose data is handed to the image loader as
 * the source, then a bitmap download. The downloaded result is written into fresh RemoteViews and
 * pushed to all instances of this provider. Errors from the first step go to HttpErrorConsumer,
 * while download errors are dropped and the widget keeps what it showed before. The provider also
 * reports add and remove events to the analytics SDK after setting the user identity.
 */
package com.veldatia.one.widgets.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.BaseViewUtil
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.ui.activity.SplashActivity
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.repository.LeagueRepository
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class WallProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context?.run {
            updateWidgets(this)
        }
    }

    /**
     * CheckResult is suppressed because the Disposables returned by both subscribe calls are
     * ignored. Neither subscription is stored or cancelled.
     */
    @SuppressLint("CheckResult")
    fun updateWidgets(context: Context) {
        LeagueRepository.widgetWall().subscribe({
            Helper.showLog("WallProvider", "获取壁纸数据成功:${it.data}")
            // The second argument is 10dp converted to pixels with the context's density. The
            // drawable resource is the loader's default image.
            ImageLoaderProxy.downLoadToBitmap(it.data, BaseViewUtil.dip2px(context, 10f),
                    R.drawable.ic_common_default_img, null)
                    .subscribe({
                        // The views are built only after the bitmap arrives, so nothing is pushed
                        // when either request fails.
                        val intent = generateIntent(context)
                        val remoteViews = RemoteViews(context?.packageName, R.layout.widget_wall)
                        remoteViews.setOnClickPendingIntent(R.id.widget_root, intent)
                        if (Build.VERSION.SDK_INT >= 21) {
                            // nothing is pushed to the widget without a bitmap on rounded-corner devices
                            if (it == null) {
                                return@subscribe
                            }
                            context?.run {
                                // The bitmap is wrapped in RoundImageDrawable with a 12dp radius
                                // converted to pixels, then drawn back into a bitmap, because
                                // setImageViewBitmap takes a bitmap.
                                remoteViews.setImageViewBitmap(R.id.iv_widget_wall, ViewUtils.drawableToBitmap(RoundImageDrawable(it, 12f.dp2px().toFloat())))
                            }
                        } else {
                            // Below API 21 the downloaded bitmap is used as it is, without the
                            // 12dp rounding and without the null check.
                            remoteViews.setImageViewBitmap(R.id.iv_widget_wall, it)
                        }
                        //widget组件
                        val componentName = ComponentName(context, WallProvider::class.java)
                        //获取appWidget
                        context?.run {
                            AppWidgetManager.getInstance(this)?.updateAppWidget(componentName, remoteViews)
                        }
                    }, {
                    })
        }, HttpErrorConsumer())
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A broadcast with this action starts a new fetch and download, the same path that
        // onUpdate takes.
        if (UPDATE_WALL_WIDGET == intent?.action) {
            context?.run {
                updateWidgets(this)
            }
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Helper.showLog("WallProvider", "onEnabled")
        initSensors()
        SensorsUtils.app_add_widget("壁纸", "添加")
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Helper.showLog("WallProvider", "onDisabled")
        initSensors()
        SensorsUtils.app_add_widget("壁纸", "移除")
    }

    /**
     * The privacy-agreement branch matches the other providers. Here the MainActivity intent
     * carries only a widget_type extra with no scheme, under request code 10.
     */
    private fun generateIntent(context: Context?): PendingIntent {
        return if (TextUtils.isEmpty(AccountPreference.getValue("app_privacy_agreement_version"))) {
            PendingIntent.getActivity(context, 10, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("widget_type", "壁纸")
            PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Logs the analytics SDK in with the user id when the user is logged in, otherwise with the
     * anonymous id. Any exception is caught and ignored, so enable and disable reporting
     * continues.
     */
    private fun initSensors() {
        try {
            if (AccountUtils.isLogin()) {
                SensorsDataAPI.sharedInstance().login(UserRepository.getUser().user_id)
            } else {
                SensorsDataAPI.sharedInstance()?.run {
                    val distinctId = anonymousId
                    SensorsDataAPI.sharedInstance().login(distinctId)
                }
            }
        } catch (e: Exception) {

        }
    }

    companion object {
        const val UPDATE_WALL_WIDGET = "com.veldatia.one.UPDATE_WALL_WIDGET"
    }
}
