/*
 * Binds the success screen's single button: finds it under the given root and attaches a
 * debouncing listener that forwards to onClick. On unbind it detaches the listener and drops both
 * references.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BetThinUploadSuccessActivity_ViewBinding implements Unbinder {
    private BetThinUploadSuccessActivity target;
    private View                         viewComeOnBaby;

    @UiThread
    public BetThinUploadSuccessActivity_ViewBinding(BetThinUploadSuccessActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BetThinUploadSuccessActivity_ViewBinding(final BetThinUploadSuccessActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing; the string names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.tv_come_on_baby, "method 'onClick'");
        viewComeOnBaby = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BetThinUploadSuccessActivity target = this.target;
        // Because target is nulled on the first unbind, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewComeOnBaby.setOnClickListener(null);
        viewComeOnBaby = null;
    }
}
