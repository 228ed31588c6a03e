/*
 * Connects the annotated fields and the onClick method of DietFoodGuideHotFragment to the inflated
 * layout. ButterKnife.bind in the fragment's onCreateView builds this binding from the inflated
 * root, and unbind later clears every reference the binding set. Each lookup is required, so a
 * layout that lacks any of these ids fails at bind time instead of leaving a field null.
 */
package com.veldatia.one.app.home.ui.fragment.diet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.NutritionRatioView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;

public class DietFoodGuideHotFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null; that null also marks the binding as cleared.
     */
    private DietFoodGuideHotFragment target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View tvKnow;

    @UiThread
    public DietFoodGuideHotFragment_ViewBinding(final DietFoodGuideHotFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has a different type,
        // and the quoted name appears in that error.
        target.cpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'cpv'", CircleProgressView.class);
        target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
        target.tvSport = Utils.findRequiredViewAsType(source, R.id.tv_sport, "field 'tvSport'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
        target.tvEatTitle = Utils.findRequiredViewAsType(source, R.id.tv_eat_title, "field 'tvEatTitle'", TextView.class);
        target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
        target.proteinProgress = Utils.findRequiredViewAsType(source, R.id.protein_progress, "field 'proteinProgress'", NutritionRatioView.class);
        target.proteinWeight = Utils.findRequiredViewAsType(source, R.id.protein_weight, "field 'proteinWeight'", TextView.class);
        target.fatProgress = Utils.findRequiredViewAsType(source, R.id.fat_progress, "field 'fatProgress'", NutritionRatioView.class);
        target.fatWeight = Utils.findRequiredViewAsType(source, R.id.fat_weight, "field 'fatWeight'", TextView.class);
        target.carbohydrateProgress = Utils.findRequiredViewAsType(source, R.id.carbohydrate_progress, "field 'carbohydrateProgress'", NutritionRatioView.class);
        target.carbohydrateWeight = Utils.findRequiredViewAsType(source, R.id.carbohydrate_weight, "field 'carbohydrateWeight'", TextView.class);
        target.llRatio = Utils.findRequiredViewAsType(source, R.id.ll_ratio, "field 'llRatio'", LinearLayout.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_know, "method 'onClick'");
        tvKnow = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // reaches onClick only once.
        tvKnow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DietFoodGuideHotFragment target = this.target;
        // A second call fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the old view tree, so those views
        // are not held after unbind.
        target.cpv = null;
        target.tvInput = null;
        target.tvSport = null;
        target.tvProgress = null;
        target.tvEatTitle = null;
        target.tvTarget = null;
        target.proteinProgress = null;
        target.proteinWeight = null;
        target.fatProgress = null;
        target.fatWeight = null;
        target.carbohydrateProgress = null;
        target.carbohydrateWeight = null;
        target.llRatio = null;
        target.tvUnit = null;

        // Detached so the view no longer holds the listener and, through it, the fragment.
        tvKnow.setOnClickListener(null);
        tvKnow = null;
    }
}
