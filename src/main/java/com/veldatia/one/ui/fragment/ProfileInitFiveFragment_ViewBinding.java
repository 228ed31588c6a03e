/*
 * Wires ProfileInitFiveFragment's fields to views found by id in the given root view, and routes
 * taps on the next button to the fragment's onClick. The constructor does every lookup at once and
 * throws if any id is missing or has the wrong view type. unbind must then be called exactly once
 * to drop the view references and detach the listener, so the button no longer calls into the
 * fragment.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ProfileInitFiveFragment_ViewBinding implements Unbinder {
    private ProfileInitFiveFragment target;
    /**
     * Keeps the next button itself so unbind can remove its click listener; target.btnNext is
     * nulled separately.
     */
    private View view7f110676;

    @UiThread
    public ProfileInitFiveFragment_ViewBinding(final ProfileInitFiveFragment target, View source) {
        this.target = target;
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rvTargetWeight = Utils.findRequiredViewAsType(source, R.id.rv_target_weight,
                "field 'rvTargetWeight'", BooheeRulerView.class);
        target.dateUnitTab = Utils.findRequiredViewAsType(source, R.id.date_unit_tab, "field 'dateUnitTab'",
                BooheeTabLayout.class);
        target.tvTooLow = Utils.findRequiredViewAsType(source, R.id.tv_too_low, "field 'tvTooLow'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // The button is looked up once and serves as both the field and the click source. Its id
        // comes from the baby_library R, while the other ids use the imported R.
        View view = Utils.findRequiredView(source, com.belnofen.baby_library.R.id.btn_next,
                "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, com.belnofen.baby_library.R.id.btn_next, "field 'btnNext'", TextView.class);
        view7f110676 = view;
        // Debouncing drops rapid repeat taps, so one double tap does not fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitFiveFragment target = this.target;
        // A second unbind finds the null target and throws, so callers must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.rvTargetWeight = null;
        target.dateUnitTab = null;
        target.tvTooLow = null;
        target.tvHint = null;
        target.btnNext = null;

        view7f110676.setOnClickListener(null);
        view7f110676 = null;
    }
}
