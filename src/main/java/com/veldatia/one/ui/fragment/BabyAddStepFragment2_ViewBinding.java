package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

/**
 * Binds the birth label and the picker container, and sends the next button to onViewClicked(),
 * which takes no view argument.
 */
public class BabyAddStepFragment2_ViewBinding implements Unbinder {
    private BabyAddStepFragment2 target;
    private View view2131296438;

    @UiThread
    public BabyAddStepFragment2_ViewBinding(final BabyAddStepFragment2 target, View source) {
        this.target = target;

        View view;
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        target.pickerLayout = Utils.findRequiredViewAsType(source, R.id.picker_layout, "field 'pickerLayout'", LinearLayout.class);
        // The next button is not a field on the fragment; it is held here only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        this.view2131296438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyAddStepFragment2 babyAddStepFragment2 = this.target;
        if (babyAddStepFragment2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // After this the fragment's tvBirth and pickerLayout are null, so code running after
            // the view is destroyed must not use them.
            this.target = null;
            babyAddStepFragment2.tvBirth = null;
            babyAddStepFragment2.pickerLayout = null;
            this.view2131296438.setOnClickListener(null);
            this.view2131296438 = null;
        }
    }
}
