/*
 * Each refresh sends one broadcast with the provider's update action, aimed at that provider class
 * alone; a null context sends nothing.
 */
package com.veldatia.one.widgets.widget

import android.content.Context
import android.content.Intent

/**
 * Asks the home-screen widgets to redraw with the latest data.
 */
object WidgetManager {

    @JvmStatic
    fun refreshToolsWidget(context: Context?) {
        send(context, ToolsProvider.UPDATE_TOOLS_WIDGET, ToolsProvider::class.java)
    }

    @JvmStatic
    fun refreshWaterWidget(context: Context?) {
        send(context, WaterProvider.UPDATE_WATER_WIDGET, WaterProvider::class.java)
    }

    @JvmStatic
    fun refreshDietWidget(context: Context?) {
        send(context, DietProvider.UPDATE_DIET_WIDGET, DietProvider::class.java)
    }

    private fun send(context: Context?, action: String, provider: Class<*>) {
        context ?: return
        // setClass makes the intent explicit, so only the named provider in this app receives the
        // broadcast.
        context.sendBroadcast(Intent(action).setClass(context, provider))
    }
}
