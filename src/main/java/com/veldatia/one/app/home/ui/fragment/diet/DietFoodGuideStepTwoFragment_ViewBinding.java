/*
 * Looks up six views in a fragment's layout by resource id and stores each one, cast to its widget
 * class, in the fragment's fields. unbind later nulls the same fields. The constructor must run
 * first, and unbind may run only once for each binding.
 */
package com.veldatia.one.app.home.ui.fragment.diet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DietFoodGuideStepTwoFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can reach the fields. It is nulled on unbind, and that null also marks
     * the binding as cleared.
     */
    private DietFoodGuideStepTwoFragment target;

    @UiThread
    public DietFoodGuideStepTwoFragment_ViewBinding(DietFoodGuideStepTwoFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class fails here, with the
        // quoted field name in the error, instead of leaving a null field.
        target.rlFood = Utils.findRequiredViewAsType(source, R.id.rl_food, "field 'rlFood'", RelativeLayout.class);
        target.civIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field 'civIcon'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCalory = Utils.findRequiredViewAsType(source, R.id.tv_calory, "field 'tvCalory'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DietFoodGuideStepTwoFragment target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the fragment's references to views that belong to the layout
        // it was bound from.
        target.rlFood = null;
        target.civIcon = null;
        target.tvName = null;
        target.tvCalory = null;
        target.tvUnit = null;
        target.ivLight = null;
    }
}
