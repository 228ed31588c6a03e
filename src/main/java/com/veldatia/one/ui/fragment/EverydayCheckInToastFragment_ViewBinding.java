/*
 * Binds the fragment's continue-days TextView from the given root view. unbind clears it again and
 * may be called only once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class EverydayCheckInToastFragment_ViewBinding implements Unbinder {
    private EverydayCheckInToastFragment target;

    @UiThread
    public EverydayCheckInToastFragment_ViewBinding(EverydayCheckInToastFragment target, View source) {
        this.target = target;

        // ButterKnife throws here if the view is missing or is not a TextView.
        target.tvContinueDays = Utils.findRequiredViewAsType(source, R.id.tv_continue_days, "field 'tvContinueDays'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EverydayCheckInToastFragment target = this.target;
        // The target is cleared before the field, so a second unbind call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContinueDays = null;
    }
}
