/*
 * Binds the two choice views of the first baby-adding step to the fragment's onViewClicked(View).
 * Neither view is a fragment field, so this binder keeps both only so that unbind can clear their
 * listeners.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BabyAddStepFragment1_ViewBinding implements Unbinder {
    private BabyAddStepFragment1 target;
    private View view2131298674;
    private View view2131298672;

    @UiThread
    public BabyAddStepFragment1_ViewBinding(final BabyAddStepFragment1 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_add_girl, "method 'onViewClicked'");
        this.view2131298674 = view;
        // Both listeners pass the clicked view through, which lets onViewClicked tell girl from
        // boy by id. Debouncing drops a second tap while the first is being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_boy, "method 'onViewClicked'");
        this.view2131298672 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyAddStepFragment1 babyAddStepFragment1 = this.target;
        // unbind throws if called twice, since target is nulled on the first call.
        if (babyAddStepFragment1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Detaches the listeners, which capture the fragment, so the views no longer keep it
            // reachable.
            this.view2131298674.setOnClickListener(null);
            this.view2131298674 = null;
            this.view2131298672.setOnClickListener(null);
            this.view2131298672 = null;
        }
    }
}
