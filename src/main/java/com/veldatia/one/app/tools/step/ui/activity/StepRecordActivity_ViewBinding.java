/*
 * Connects StepRecordActivity's tabLayout and flContainer fields to views found under a root view,
 * and clears them again on unbind.
 */
package com.veldatia.one.app.tools.step.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.baby_library.R;

public class StepRecordActivity_ViewBinding implements Unbinder {
    private StepRecordActivity target;

    @UiThread
    public StepRecordActivity_ViewBinding(StepRecordActivity target) {
        // Uses the window's decor view as root, so both views are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StepRecordActivity_ViewBinding(StepRecordActivity target, View source) {
        this.target = target;

        // Throws when a view is missing or has another type, instead of leaving the field null.
        target.tabLayout = Utils.findRequiredViewAsType(source, 2131299435, "field 'tabLayout'", TabLayout.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StepRecordActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tabLayout = null;
        target.flContainer = null;
    }
}
