/*
 * Shows today's water intake against a target, with a fill level drawn by padding a background
 * view, plus an add button. updateWidgets picks one of two renderers. Logged-in non-visitor users
 * trigger a request for today's date in yyyy-MM-dd form, and its data goes to refreshView.
 * Everyone else gets noLogin, a greyed placeholder. Both renderers build full RemoteViews, size
 * the fill against the first placed widget's height and push the result to all instances. The
 * widget root opens the record screen and the add area opens the add flow, each with its own
 * request code.
 */
package com.veldatia.one.widgets.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.ui.activity.SplashActivity
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.tools_library.water_record.api.DrinkWaterRepository
import com.veldatia.tools_library.water_record.entity.WaterProviderData
import com.veldatia.tools_library.water_record.entity.WaterProviderResp
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.common.UserRepository
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.functions.Consumer
import java.util.Date

class WaterProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context?.run {
            updateWidgets(this)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (UPDATE_WATER_WIDGET == intent?.action) {
            context?.run {
                updateWidgets(this)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun updateWidgets(context: Context) {
        // A response whose data is null leaves the widget unchanged. Request errors go to
        // HttpErrorConsumer.
        if (AccountUtils.isLogin() && !checkVisitor()) {
            DrinkWaterRepository.getWaterProvider(DateFormatUtils.date2string(Date(), "yyyy-MM-dd")).subscribe(Consumer<WaterProviderResp> { bean ->
                bean.data?.let {
                    refreshView(context, it)
                }
            }, HttpErrorConsumer())
        } else {
            noLogin(context)
        }
    }

    private fun refreshView(context: Context, resp: WaterProviderData) {
        //widget组件
        val componentName = ComponentName(context, WaterProvider::class.java)
        val intent = generateIntent(context)
        val remoteViews = RemoteViews(context?.packageName, R.layout.widget_water)
        // Both click targets are set on every render, because each updateAppWidget call replaces
        // the views wholesale.
        remoteViews.setOnClickPendingIntent(R.id.rl_add, addWaterIntent(context))
        remoteViews.setOnClickPendingIntent(R.id.widget_root, intent)
        remoteViews.setTextColor(R.id.tv_value, ContextCompat.getColor(context, R.color.common_color_373D52))
        remoteViews.setTextColor(R.id.tv_value_unit, ContextCompat.getColor(context, R.color.common_color_373D52))
        remoteViews.setViewVisibility(R.id.ll_value, View.VISIBLE)
        remoteViews.setImageViewResource(R.id.iv_cup, R.drawable.ic_widget_water)
        remoteViews.setTextViewText(R.id.tv_value, "${resp.drink_ml}/${resp.default_target_drink}")
        // The ratio is computed as a float, so 500 ml of a 2000 ml target gives 0.25. A zero
        // target with nonzero intake divides to infinity, which the clamp below turns into 1.
        var percent = if (resp.drink_ml == 0) {
            0f
        } else {
            resp.drink_ml / resp.default_target_drink.toFloat()
        }
        // Ratios above 1 are clamped so an exceeded target shows a full fill. An exact 0 becomes
        // -0.3, which pushes the fill past empty.
        if (percent > 1) {
            percent = 1f
        } else if (percent == 0f) {
            percent = -0.3f
        }
        remoteViews.setTextViewText(R.id.tv_ml, resp.per_drink_ml.toString())
        AppWidgetManager.getInstance(context)?.getAppWidgetIds(componentName)?.run {
            if (this.isNotEmpty()) {
                // Only the first widget id is measured. The first value of its size pair is taken
                // as the height, and the padding derived from it is applied to every instance.
                val widgetSize = WidgetSizeProvider(context).getWidgetsSize(this[0])
                val height = widgetSize.first
                // The value is passed as right padding and equals the unfilled share of the
                // height. With a height of 100, a ratio of 0.25 gives 75, a ratio of 1 gives 0,
                // and -0.3 gives 130.
                val ems = (height - height * percent).toInt()
                remoteViews.setViewPadding(R.id.fl_bg, 0, 0, ems, 0)
            }
        }
        context?.run {
            AppWidgetManager.getInstance(this)?.updateAppWidget(componentName, remoteViews)
        }
    }

    private fun noLogin(context: Context) {
        //widget组件
        val componentName = ComponentName(context, WaterProvider::class.java)
        val intent = generateIntent(context)
        val remoteViews = RemoteViews(context?.packageName, R.layout.widget_water)
        remoteViews.setOnClickPendingIntent(R.id.rl_add, addWaterIntent(context))
        remoteViews.setOnClickPendingIntent(R.id.widget_root, intent)
        // The hidden value row, empty-cup icon and grey text colours mark the logged-out state.
        // The placeholder text is still set on tv_value.
        remoteViews.setViewVisibility(R.id.ll_value, View.GONE)
        remoteViews.setImageViewResource(R.id.iv_cup, R.drawable.ic_widget_empty_water)
        remoteViews.setTextColor(R.id.tv_value, ContextCompat.getColor(context, R.color.common_color_A8ACBC))
        remoteViews.setTextColor(R.id.tv_value_unit, ContextCompat.getColor(context, R.color.common_color_A8ACBC))
        remoteViews.setTextViewText(R.id.tv_value, "- / -")
        AppWidgetManager.getInstance(context)?.getAppWidgetIds(componentName)?.run {
            if (this.isNotEmpty()) {
                val widgetSize = WidgetSizeProvider(context).getWidgetsSize(this[0])
                val height = widgetSize.first
                // This uses the same formula as refreshView with the fixed -0.3 ratio, so a height
                // of 100 gives a padding of 130, matching the zero-intake look.
                val ems = (height - height * -0.3f).toInt()
                remoteViews.setViewPadding(R.id.fl_bg, 0, 0, ems, 0)
            }
        }
        context?.run {
            AppWidgetManager.getInstance(this)?.updateAppWidget(componentName, remoteViews)
        }
    }

    /**
     * A tap on the widget root opens SplashActivity when no privacy agreement version is stored.
     * Otherwise it opens MainActivity with type and scheme extras, under request code 10.
     */
    private fun generateIntent(context: Context): PendingIntent {
        return if (TextUtils.isEmpty(AccountPreference.getValue("app_privacy_agreement_version"))) {
            PendingIntent.getActivity(context, 10, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("widget_type", "water")
            intent.putExtra("widget_scheme", "boohee://drink_water_record")
            PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * This uses request code 12 so its PendingIntent stays separate from generateIntent's code 10.
     * Both target MainActivity and differ only in extras, which FLAG_UPDATE_CURRENT would
     * otherwise overwrite. The splash fallback still shares code 10.
     */
    private fun addWaterIntent(context: Context): PendingIntent {
        return if (TextUtils.isEmpty(AccountPreference.getValue("app_privacy_agreement_version"))) {
            PendingIntent.getActivity(context, 10, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("widget_type", "water_add")
            intent.putExtra("widget_scheme", "boohee://drink_water_record/add")
            PendingIntent.getActivity(context, 12, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Helper.showLog("WaterProvider", "onEnabled")
        // The analytics identity is set before the event is sent, as in onDisabled below.
        initSensors()
        SensorsUtils.app_add_widget("喝水卡片", "添加")
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Helper.showLog("ToolsProvider", "onDisabled")
        initSensors()
        SensorsUtils.app_add_widget("喝水卡片", "移除")
    }

    /**
     * Logs the analytics SDK in with the user id when the user is logged in, otherwise with the
     * SDK's anonymous id. Any exception is caught and ignored, so the add or remove event call
     * after it still runs.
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
        const val UPDATE_WATER_WIDGET = "com.veldatia.one.UPDATE_WATER_WIDGET"
    }
}
