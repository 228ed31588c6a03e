/*
 * Renders a shortcut widget of six buttons, each opening the main activity with a deep-link extra,
 * and reports widget add and remove events to the analytics SDK. Both onUpdate and a broadcast
 * carrying UPDATE_TOOLS_WIDGET lead into updateWidgets. It rebuilds the whole RemoteViews and
 * pushes it to every placed instance of this provider at once through its ComponentName. Until a
 * privacy agreement version is stored, every button opens the splash activity instead.
 */
package com.veldatia.one.widgets.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.Helper
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.ui.activity.SplashActivity
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.utils.scale.ScaleBindingHelper
import com.belnofen.common_library.common.UserRepository
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class ToolsProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context?.run {
            updateWidgets(this)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // super.onReceive still dispatches the standard widget broadcasts, such as update, enable
        // and disable. Only this custom action causes an extra refresh here.
        if (UPDATE_TOOLS_WIDGET == intent?.action) {
            context?.run {
                updateWidgets(this)
            }
        }
    }

    private fun updateWidgets(context: Context) {
        val remoteViews = RemoteViews(context?.packageName, R.layout.widget_tools)
        // Each button has its own request code, from 0 to 5. The intents all target MainActivity
        // and differ only in extras, so equal codes with FLAG_UPDATE_CURRENT would collapse them
        // into one PendingIntent whose extras the last call overwrites.
        remoteViews.setOnClickPendingIntent(R.id.ll_search, generateIntent(context, "boohee://food_search", "搜索", 0))
        remoteViews.setOnClickPendingIntent(R.id.iv_scan, generateIntent(context, "boohee://camera_collection", "扫码", 1))
        remoteViews.setOnClickPendingIntent(R.id.tv_diet, generateIntent(context, "boohee://diet_record", "饮食", 2))
        remoteViews.setOnClickPendingIntent(R.id.tv_widget, generateIntent(context, "boohee://weight_record", "体重", 3))
        remoteViews.setOnClickPendingIntent(R.id.tv_poop, generateIntent(context, "boohee://poo_record", "便便", 4))
        remoteViews.setOnClickPendingIntent(R.id.tv_sleep, generateIntent(context, "boohee://sleep_list_new", "睡眠", 5))
        // The weight button label depends on whether a scale is bound, and it is re-evaluated on
        // every refresh.
        if (ScaleBindingHelper.isBindScale()) {
            remoteViews.setTextViewText(R.id.tv_widget, "测体重")
        } else {
            remoteViews.setTextViewText(R.id.tv_widget, "记体重")
        }
        //widget组件
        val componentName = ComponentName(context, ToolsProvider::class.java)
        //获取appWidget
        context?.run {
            // Updating by ComponentName replaces the views of all placed instances, so the ids
            // passed to onUpdate are not needed.
            AppWidgetManager.getInstance(this)?.updateAppWidget(componentName, remoteViews)
        }
    }

    private fun generateIntent(context: Context, scheme: String, widgetType: String, requestCode: Int): PendingIntent {
        // TextUtils.isEmpty treats a missing value the same as an empty one. Both cases send the
        // tap to SplashActivity with no extras, under request code 10.
        return if (TextUtils.isEmpty(AccountPreference.getValue("app_privacy_agreement_version"))) {
            PendingIntent.getActivity(context, 10, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("widget_scheme", scheme)
            intent.putExtra("widget_type", widgetType)
            PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Helper.showLog("ToolsProvider", "onEnabled")
        // The analytics identity is set before the event call, so the add event is sent after the
        // login or anonymous id is applied.
        initSensors()
        SensorsUtils.app_add_widget("工具集", "添加")
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Helper.showLog("ToolsProvider", "onDisabled")
        initSensors()
        SensorsUtils.app_add_widget("工具集", "移除")
    }

    /**
     * Logs the analytics SDK in with the user id when the user is logged in, and otherwise with
     * the SDK's own anonymous id. Any exception is caught and ignored, so it never escapes into
     * the widget callbacks.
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
        const val UPDATE_TOOLS_WIDGET = "com.veldatia.one.UPDATE_TOOLS_WIDGET"
    }
}
