/*
 * Looks up ProfileInitTodayWeightFragment's weight label, weight ruler, unit label and next button
 * in the inflated root and stores them on the fragment. unbind clears the same four fields and
 * refuses to run twice.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.baby_library.R;
import com.belnofen.common_library.widgets.BooheeRulerView;

/**
 * Binds the weight ruler, labels and next button. tvWeight, rvWeight and tv_unit come from
 * com.veldatia.one.R, while btnNext uses the baby_library R imported above.
 */
public class ProfileInitTodayWeightFragment_ViewBinding implements Unbinder {
    private ProfileInitTodayWeightFragment target;

    @UiThread
    public ProfileInitTodayWeightFragment_ViewBinding(ProfileInitTodayWeightFragment target, View source) {
        this.target = target;
        target.tvWeight = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.rvWeight = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.rv_weight, "field 'rvWeight'", BooheeRulerView.class);
        // A missing btn_next in the inflated layout makes binding throw here, before tv_unit is
        // looked up.
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_unit, "field 'tv_unit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitTodayWeightFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first marks the binding as spent, so a later unbind fails the null
        // check above.
        this.target = null;

        target.tvWeight = null;
        target.rvWeight = null;
        target.btnNext = null;
        target.tv_unit = null;
    }
}
