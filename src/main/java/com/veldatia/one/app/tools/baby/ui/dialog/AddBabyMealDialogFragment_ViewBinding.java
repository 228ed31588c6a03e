/*
 * Connects the four buttons in AddBabyMealDialogFragment's layout to its onClick method and
 * removes that link on unbind. The constructor looks up each view in source, keeps it in a field
 * of its own and sets a debouncing listener that forwards the clicked view to target.onClick. The
 * cancel id comes from the core module's R class. unbind clears target, removes each listener and
 * drops each view reference.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class AddBabyMealDialogFragment_ViewBinding implements Unbinder {
    private AddBabyMealDialogFragment target;

    private View view7f090d30;

    private View view7f090d32;

    private View view7f090d31;

    private View view7f090dbb;

    @UiThread
    public AddBabyMealDialogFragment_ViewBinding(final AddBabyMealDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent, and this text names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.tv_add_meal_breakfast, "method 'onClick'");
        view7f090d30 = view;
        // The debouncing listener drops rapid repeat taps before doClick reaches the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_meal_lunch, "method 'onClick'");
        view7f090d32 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_meal_dinner, "method 'onClick'");
        view7f090d31 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.core.R.id.tv_cancel, "method 'onClick'");
        view7f090dbb = view;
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
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners means the views no longer refer to the fragment through this
        // binding.
        view7f090d30.setOnClickListener(null);
        view7f090d30 = null;
        view7f090d32.setOnClickListener(null);
        view7f090d32 = null;
        view7f090d31.setOnClickListener(null);
        view7f090d31 = null;
        view7f090dbb.setOnClickListener(null);
        view7f090dbb = null;
    }
}
