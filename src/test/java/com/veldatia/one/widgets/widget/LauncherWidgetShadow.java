package com.veldatia.one.widgets.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's side of AppWidgetManager.updateAppWidget(ComponentName, views), which Robolectric leaves out:
 * every placed widget of that provider gets the views.
 */
@Implements(AppWidgetManager.class)
public class LauncherWidgetShadow extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
