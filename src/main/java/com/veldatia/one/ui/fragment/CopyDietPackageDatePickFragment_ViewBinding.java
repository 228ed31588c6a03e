/*
 * Binds the date and time-type wheel pickers into the fragment and sends clicks on the save view
 * to its onClick handler. Unbind clears both wheel fields and detaches that listener, and it
 * throws if called a second time.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import kankan.wheel.widget.WheelView;

public class CopyDietPackageDatePickFragment_ViewBinding implements Unbinder {
    private CopyDietPackageDatePickFragment target;
    private View view2131300653;

    @UiThread
    public CopyDietPackageDatePickFragment_ViewBinding(final CopyDietPackageDatePickFragment target, View source) {
        this.target = target;
        // Both wheels are required, so a layout missing either id fails here, before any listener
        // is attached.
        target.wheelDate = Utils.findRequiredViewAsType(source, R.id.wheel_date, "field 'wheelDate'", WheelView.class);
        target.wheelTimeType = Utils.findRequiredViewAsType(source, R.id.wheel_time_type, "field 'wheelTimeType'", WheelView.class);
        View view;
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.tv_save, "method 'onClick'");
        view2131300653 = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so a fast
        // double tap on save does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy keeps the fragment reachable for clearing its wheel fields after the
        // binding's own reference is nulled.
        CopyDietPackageDatePickFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wheelDate = null;
        target.wheelTimeType = null;

        view2131300653.setOnClickListener(null);
        view2131300653 = null;
    }
}
