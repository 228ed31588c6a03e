/*
 * Binds a SleepRecordActivity's layout views to its fields, wires its sleep button, and can later
 * drop those field references. inject walks a fixed list of ids. For each one it looks the view up
 * in the given source through the finder, casts it to the field's type and stores it on the
 * target. The button is not stored; it only gets a listener that forwards to the target's onClick.
 * reset undoes the field assignments only.
 */
package com.veldatia.one.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;
import com.veldatia.one.widgets.columnlayout.ColumnLayout;

/**
 * Typed to any SleepRecordActivity subclass, so one binder serves the activity and any class
 * extending it.
 */
public class SleepRecordActivity$$ViewInjector<T extends com.veldatia.one.ui.SleepRecordActivity>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject (ButterKnife.Finder finder, final T target, Object source)
    {
        // Every lookup is required: the description string names the field in the error
        // ButterKnife raises if the id is missing from the source, and castView reuses it if the
        // view has the wrong type.
        View view = (View)finder.findRequiredView (source, R.id.columnLayout, "field 'columnLayout'");
        target.columnLayout = (ColumnLayout)finder.castView (view, R.id.columnLayout, "field 'columnLayout'");
        view = (View)finder.findRequiredView (source, R.id.tv_all_hour, "field 'tvAllHour'");
        target.tvAllHour = (TextView)finder.castView (view, R.id.tv_all_hour, "field 'tvAllHour'");
        view = (View)finder.findRequiredView (source, R.id.tv_all_minute, "field 'tvAllMinute'");
        target.tvAllMinute = (TextView)finder.castView (view, R.id.tv_all_minute, "field 'tvAllMinute'");
        view = (View)finder.findRequiredView (source, R.id.tv_in_sleep, "field 'tvInSleep'");
        target.tvInSleep = (TextView)finder.castView (view, R.id.tv_in_sleep, "field 'tvInSleep'");
        view = (View)finder.findRequiredView (source, R.id.tv_out_sleep, "field 'tvOutSleep'");
        target.tvOutSleep = (TextView)finder.castView (view, R.id.tv_out_sleep, "field 'tvOutSleep'");
        view = (View)finder.findRequiredView (source, R.id.tv_awake_hour, "field 'tvAwakeHour'");
        target.tvAwakeHour = (TextView)finder.castView (view, R.id.tv_awake_hour, "field 'tvAwakeHour'");
        view = (View)finder.findRequiredView (source, R.id.tv_awake_minute, "field 'tvAwakeMinute'");
        target.tvAwakeMinute = (TextView)finder.castView (view, R.id.tv_awake_minute, "field 'tvAwakeMinute'");
        view = (View)finder.findRequiredView (source, R.id.tv_light_hour, "field 'tvLightHour'");
        target.tvLightHour = (TextView)finder.castView (view, R.id.tv_light_hour, "field 'tvLightHour'");
        view = (View)finder.findRequiredView (source, R.id.tv_light_minute, "field 'tvLightMinute'");
        target.tvLightMinute = (TextView)finder.castView (view, R.id.tv_light_minute, "field 'tvLightMinute'");
        view = (View)finder.findRequiredView (source, R.id.tv_deep_hour, "field 'tvDeepHour'");
        target.tvDeepHour = (TextView)finder.castView (view, R.id.tv_deep_hour, "field 'tvDeepHour'");
        view = (View)finder.findRequiredView (source, R.id.tv_deep_minute, "field 'tvDeepMinute'");
        target.tvDeepMinute = (TextView)finder.castView (view, R.id.tv_deep_minute, "field 'tvDeepMinute'");
        view = (View)finder.findRequiredView (source, R.id.content_sleep, "field 'contentSleep'");
        target.contentSleep = (LinearLayout)finder.castView (view, R.id.content_sleep, "field 'contentSleep'");
        view = (View)finder.findRequiredView (source, R.id.view_sleep_none, "field 'viewSleepNone'");
        target.viewSleepNone = (LinearLayout)finder.castView (view, R.id.view_sleep_none, "field 'viewSleepNone'");
        // The button is fetched only to attach a listener, so no field holds it and reset has
        // nothing to clear for it.
        view = (View)finder.findRequiredView (source, R.id.btn_sleeep, "method 'onClick'");
        // The debouncing listener filters out rapid repeat clicks before handing the view to
        // doClick.
        view.setOnClickListener (new DebouncingOnClickListener ()
        {
            @Override
            public void doClick (View view)
            {
                // target is final so the anonymous listener can capture it; the clicked view is
                // passed on, and onClick switches on its id.
                target.onClick (view);
            }
        });
    }

    /**
     * Sets each bound view field to null so the target stops holding the views; the button's click
     * listener stays attached.
     */
    @Override
    public void reset (T t)
    {
        t.columnLayout = null;
        t.tvAllHour = null;
        t.tvAllMinute = null;
        t.tvInSleep = null;
        t.tvOutSleep = null;
        t.tvAwakeHour = null;
        t.tvAwakeMinute = null;
        t.tvLightHour = null;
        t.tvLightMinute = null;
        t.tvDeepHour = null;
        t.tvDeepMinute = null;
        t.contentSleep = null;
        t.viewSleepNone = null;
    }
}
