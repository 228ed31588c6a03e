/*
 * Binds SleepRecordActivityV3's three view fields from a root view and routes clicks on the guide
 * image to the activity's onClick; unbind reverses both. Built with the activity alone, it
 * searches the window's decor view.
 */
package com.veldatia.one.app.tools.sleep.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SleepRecordActivityV3_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private SleepRecordActivityV3 target;
    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View view7f09047e;

    @UiThread
    public SleepRecordActivityV3_ViewBinding(SleepRecordActivityV3 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SleepRecordActivityV3_ViewBinding(final SleepRecordActivityV3 target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted description if the view is missing or has the wrong
        // type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.flStepInfo = Utils.findRequiredViewAsType(source, R.id.fl_step_info, "field 'flStepInfo'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.img_sleep_guide_pop, "field 'mImgPop' and method 'onClick'");
        target.mImgPop = Utils.castView(view, R.id.img_sleep_guide_pop, "field 'mImgPop'", ImageView.class);
        view7f09047e = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepRecordActivityV3 target = this.target;
        // A second unbind throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.flStepInfo = null;
        target.mImgPop = null;

        view7f09047e.setOnClickListener(null);
        view7f09047e = null;
    }
}
