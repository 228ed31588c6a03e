/*
 * Drives a home-screen app widget that shows calorie budget status, a progress bitmap and three
 * nutrient status labels. The platform's onUpdate and the custom refresh action in onReceive both
 * lead into updateWidgets. It fills one RemoteViews and pushes it to every placed instance of this
 * provider. onEnabled and onDisabled toggle the "diet_provider" preference, and updateWidgets
 * skips logged-in refreshes while that flag is false. Logged-out users get a placeholder pushed at
 * once, while logged-in users get the view pushed only from the RecordRepository success callback.
 * Every tap target comes from generateIntent, which routes to the splash screen until a privacy
 * agreement version is stored.
 */
package com.veldatia.one.widgets.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.Helper
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.ui.activity.SplashActivity
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.WidgetCalories
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.functions.Consumer

class DietProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context?,
                          appWidgetManager: AppWidgetManager?,
                          appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // The context parameter is nullable in these overrides, and a null context skips the
        // refresh entirely.
        context?.run {
            updateWidgets(this)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        // super.onReceive has already dispatched the standard widget broadcasts to onUpdate,
        // onEnabled and onDisabled, so only the custom action is matched here.
        if (UPDATE_DIET_WIDGET == intent?.action) {
            context?.run {
                updateWidgets(this)
            }
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Helper.showLog("DietProvider", "onEnabled")
        // initSensors runs before the tracking call so the event is attributed to the user id or
        // the SDK's anonymous id.
        initSensors()
        SensorsUtils.app_add_widget("热量", "添加")
        // updateWidgets returns early for logged-in users while this flag is false, so it gates
        // whether calorie data is loaded at all.
        AccountPreference.setValue("diet_provider", true)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Helper.showLog("DietProvider", "onDisabled")
        AccountPreference.setValue("diet_provider", false)
        initSensors()
        SensorsUtils.app_add_widget("热量", "移除")
    }

    private fun generateIntent(context: Context, scheme: String): PendingIntent {
        // An empty stored agreement version sends the tap to SplashActivity with no extras;
        // otherwise MainActivity receives the scheme and the widget type as extras.
        if (TextUtils.isEmpty(AccountPreference.getValue("app_privacy_agreement_version"))) {
            // Request codes 10 and 20 keep the two PendingIntents distinct, and
            // FLAG_UPDATE_CURRENT replaces the extras on the existing one, so the most recent
            // scheme wins.
            return PendingIntent.getActivity(context, 10, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("widget_scheme", scheme)
        intent.putExtra("widget_type", "热量")
        return PendingIntent.getActivity(context, 20, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @SuppressLint("CheckResult")
    private fun updateWidgets(context: Context) {

        // Assigned either in the subscription callback or in the logged-out branch, and read just
        // before setOnClickPendingIntent on the same path.
        var pendingIntent: PendingIntent? = null
        // apply makes this RemoteViews the receiver, so the setter calls here and inside the later
        // callback all mutate the same instance.
        val views = RemoteViews(context.packageName, R.layout.widget_diet).apply {
            if (AccountUtils.isLogin()) {
                if (!AccountPreference.getBooleanValue("diet_provider", false)) {
                    // The labeled return exits updateWidgets itself because apply is inline.
                    // Nothing is pushed, and the widget keeps whatever it showed before.
                    return@updateWidgets
                }
                // The widget is updated only from the success consumer. Failures go to
                // HttpErrorConsumer and leave the displayed content unchanged.
                RecordRepository.widgetDietCalories()
                    .subscribe(Consumer<WidgetCalories> {
                        Helper.showLog("DietProvider", "widgetDietCalories$it")
                        when {
                            // This case is checked first, so the later branches divide by
                            // budget_calory only when it is positive. A missing budget shows the
                            // placeholder, an empty progress bitmap and hidden nutrient labels.
                            it.budget_calory <= 0 -> {
                                pendingIntent = generateIntent(context, "")
                                setTextViewText(R.id.tv_diet_title, "还可以吃")
                                setTextViewText(R.id.tv_diet_calories, "--")
                                setTextColor(R.id.tv_diet_calories, ContextCompat.getColor(context, R.color.main_color))
                                setImageViewBitmap(R.id.iv_progress, WidgetDietProgressUtils(context, 0f).draw(ContextCompat.getColor(context, R.color.color_F7F8FB)))
                                setViewVisibility(R.id.tv_carbon_water_status,View.GONE)
                                setViewVisibility(R.id.tv_protein_status,View.GONE)
                                setViewVisibility(R.id.tv_fat_status,View.GONE)
                            }
                            it.eat_calory > it.budget_calory -> {
                                // An overage beyond 10% turns red. With a budget of 1500 the
                                // cutoff is 1650, so eating 1700 shows 200 in red, while eating
                                // 1600 shows 100 in main_color.
                                if (it.eat_calory > it.budget_calory + it.budget_calory * 0.1f) {
                                    // Progress is pinned at 1 for any overage, and only the color
                                    // distinguishes the two levels.
                                    setImageViewBitmap(R.id.iv_progress, WidgetDietProgressUtils(context, 1f)
                                        .draw(ContextCompat.getColor(context, R.color.moon_home_red)))
                                    setTextColor(R.id.tv_diet_calories, Color.parseColor("#ff5052"))
                                } else {
                                    setTextColor(R.id.tv_diet_calories, ContextCompat.getColor(context, R.color.main_color))
                                    setImageViewBitmap(R.id.iv_progress, WidgetDietProgressUtils(context, 1f)
                                        .draw(ContextCompat.getColor(context, R.color.main_color)))
                                }
                                pendingIntent = generateIntent(context, "boohee://diet_record")

                                setTextViewText(R.id.tv_diet_title, "多吃了")
                                setTextViewText(R.id.tv_diet_calories, Math.round(kotlin.math.abs(it.eat_calory - it.budget_calory)).toString())
                                // Logs the overage as a truncated percentage. For example, (1700 -
                                // 1500) / 1500 * 100 logs 13.
                                Helper.showLog("DietProvider", "今日热量：${(((it.eat_calory-it.budget_calory)/it.budget_calory)*100).toInt()}")

                                // Each nutrient label is made visible, then colored and worded
                                // from its current and max values through nutrientsColor and
                                // nutrientsText.
                                setViewVisibility(R.id.tv_carbon_water_status,View.VISIBLE)
                                setTextColor(R.id.tv_carbon_water_status,nutrientsColor(context,it.nurti_dash_data.carbohydrate.current,it.nurti_dash_data.carbohydrate.max))
                                setTextViewText(R.id.tv_carbon_water_status,nutrientsText(it.nurti_dash_data.carbohydrate.current,it.nurti_dash_data.carbohydrate.max))

                                setViewVisibility(R.id.tv_protein_status,View.VISIBLE)
                                setTextColor(R.id.tv_protein_status,nutrientsColor(context,it.nurti_dash_data.protein.current,it.nurti_dash_data.protein.max))
                                setTextViewText(R.id.tv_protein_status,nutrientsText(it.nurti_dash_data.protein.current,it.nurti_dash_data.protein.max))

                                setViewVisibility(R.id.tv_fat_status,View.VISIBLE)
                                setTextColor(R.id.tv_fat_status,nutrientsColor(context,it.nurti_dash_data.fat.current,it.nurti_dash_data.fat.max))
                                setTextViewText(R.id.tv_fat_status,nutrientsText(it.nurti_dash_data.fat.current,it.nurti_dash_data.fat.max))
                            }
                            else -> {
                                // Reached when the budget is positive and eat_calory does not
                                // exceed it. For example, eating 600 of 1500 shows 900 remaining
                                // and draws progress 0.4.
                                pendingIntent = generateIntent(context, "boohee://diet_record")
                                setTextViewText(R.id.tv_diet_title, "还可以吃")
                                setTextViewText(R.id.tv_diet_calories, Math.round(kotlin.math.abs(it.budget_calory - it.eat_calory)).toString())
                                setTextColor(R.id.tv_diet_calories, ContextCompat.getColor(context, R.color.main_color))
                                val progress = it.eat_calory / it.budget_calory
                                setImageViewBitmap(R.id.iv_progress, WidgetDietProgressUtils(context, progress)
                                    .draw(ContextCompat.getColor(context, R.color.main_color)))
                                Helper.showLog("DietProvider", "今日热量：$progress")

                                setViewVisibility(R.id.tv_carbon_water_status,View.VISIBLE)
                                setTextColor(R.id.tv_carbon_water_status,nutrientsColor(context,it.nurti_dash_data.carbohydrate.current,it.nurti_dash_data.carbohydrate.max))
                                setTextViewText(R.id.tv_carbon_water_status,nutrientsText(it.nurti_dash_data.carbohydrate.current,it.nurti_dash_data.carbohydrate.max))

                                setViewVisibility(R.id.tv_protein_status,View.VISIBLE)
                                setTextColor(R.id.tv_protein_status,nutrientsColor(context,it.nurti_dash_data.protein.current,it.nurti_dash_data.protein.max))
                                setTextViewText(R.id.tv_protein_status,nutrientsText(it.nurti_dash_data.protein.current,it.nurti_dash_data.protein.max))

                                setViewVisibility(R.id.tv_fat_status,View.VISIBLE)
                                setTextColor(R.id.tv_fat_status,nutrientsColor(context,it.nurti_dash_data.fat.current,it.nurti_dash_data.fat.max))
                                setTextViewText(R.id.tv_fat_status,nutrientsText(it.nurti_dash_data.fat.current,it.nurti_dash_data.fat.max))
                            }
                        }
                        // Attached after the when, so whichever intent the chosen branch built
                        // becomes the tap target.
                        setOnClickPendingIntent(R.id.widget_root, pendingIntent)
                        val componentName = ComponentName(context, DietProvider::class.java)
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        // Updating by ComponentName replaces the views of every instance of this
                        // provider, not only the ids passed to onUpdate.
                        appWidgetManager?.updateAppWidget(componentName, this)
                    }, HttpErrorConsumer())

            } else {
                // Logged-out users get the placeholder regardless of the diet_provider flag, and
                // it is pushed immediately without any data request.
                pendingIntent = generateIntent(context, "")
                setTextViewText(R.id.tv_diet_title, "还可以吃")
                setTextViewText(R.id.tv_diet_calories, "--")
                setTextColor(R.id.tv_diet_calories, ContextCompat.getColor(context, R.color.main_color))
                setViewVisibility(R.id.tv_carbon_water_status,View.GONE)
                setViewVisibility(R.id.tv_protein_status,View.GONE)
                setViewVisibility(R.id.tv_fat_status,View.GONE)
                setOnClickPendingIntent(R.id.widget_root, pendingIntent)
                setImageViewBitmap(R.id.iv_progress, WidgetDietProgressUtils(context, 0f).draw(ContextCompat.getColor(context, R.color.color_F7F8FB)))
                val componentName = ComponentName(context, DietProvider::class.java)
                val appWidgetManager = AppWidgetManager.getInstance(context)
                appWidgetManager?.updateAppWidget(componentName, this)
            }
        }


    }

    /**
     * Bands current against max: below 90% or above 110% gives color_FF6C65, and the inclusive
     * band between gives main_color. With max 200, values of 170 and 230 get color_FF6C65, and 180
     * through 220 get main_color. The fallback 0 is reached only when a NaN makes every comparison
     * false.
     */
    @ColorInt
    fun nutrientsColor(context: Context?,current:Double,max:Double):Int{
        return when{
            current < 0.9f*max -> ContextCompat.getColor(context, R.color.color_FF6C65)
            current in (0.9f*max)..(1.1f*max) -> ContextCompat.getColor(context, R.color.main_color)
            current > 1.1f*max -> ContextCompat.getColor(context, R.color.color_FF6C65)
            else->0
        }
    }

    /**
     * Uses the same 90%–110% bands as nutrientsColor and returns the low, suitable or high label.
     * A NaN input falls through to the empty string.
     */
    fun nutrientsText(current:Double,max:Double):String{
        return when{
            current < 0.9f*max -> "偏低"
            current in (0.9f*max)..(1.1f*max) -> "合适"
            current > 1.1f*max -> "偏高"
            else->""
        }
    }

    companion object {
        /**
         * An intent carrying this action that reaches onReceive forces a refresh outside the
         * platform's update schedule.
         */
        const val UPDATE_DIET_WIDGET = "com.veldatia.one.UPDATE_DIET_WIDGET"
    }


    /**
     * Logs the analytics SDK in with the user id when logged in, otherwise with its own anonymous
     * id. Any exception is caught and ignored, so the caller's tracking call still runs
     * afterwards.
     */
    private fun initSensors() {
        try {
            if (AccountUtils.isLogin()){
                SensorsDataAPI.sharedInstance().login(UserRepository.getUser().user_id)
            }else{
                val anonymousId = SensorsDataAPI.sharedInstance()?.anonymousId
                SensorsDataAPI.sharedInstance().login(anonymousId)
            }
        }catch (e:Exception){

        }
    }

}
