/*
 * Butter Knife view binding for DietFoodGuideStepTwoFragment. The constructor looks up six views
 * by id inside source and assigns them to the target's fields. unbind() nulls those fields and
 * drops the target, and it may run only once.
 */
package com.veldatia.one.ui.fragment;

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
     * Holds the fragment until unbind; null means the bindings are already cleared.
     */
    private DietFoodGuideStepTwoFragment target;

    @UiThread
    public DietFoodGuideStepTwoFragment_ViewBinding(DietFoodGuideStepTwoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error.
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
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the instance reads as unbound from this
        // point on.
        this.target = null;

        target.rlFood = null;
        target.civIcon = null;
        target.tvName = null;
        target.tvCalory = null;
        target.tvUnit = null;
        target.ivLight = null;
    }
}
