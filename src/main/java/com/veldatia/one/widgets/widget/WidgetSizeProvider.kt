package com.veldatia.one.widgets.widget

import android.appwidget.AppWidgetManager
import android.content.Context

/**
 * The size of a placed widget in pixels, from the sizes the launcher reports.
 */
class WidgetSizeProvider(private val context: Context) {

    /** (width, height) of the widget in pixels; (0, 0) when the launcher reports nothing. */
    fun getWidgetsSize(widgetId: Int): Pair<Int, Int> {
        val options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId)
        val density = context.resources.displayMetrics.density
        val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        val height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
        return Pair((width * density).toInt(), (height * density).toInt())
    }
}
