/*
 * Binds each annotated field of a WeightCurveView to the view with the matching id under a source
 * view, and clears those fields again in unbind.
 */
package com.veldatia.one.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import lecho.lib.hellocharts.view.NewLineChartView;

public class WeightCurveView_ViewBinding implements Unbinder {
    private WeightCurveView target;

    @UiThread
    public WeightCurveView_ViewBinding(WeightCurveView target) {
        // Uses the target itself as the root to search, which suits a view that has inflated its
        // own layout.
        this(target, target);
    }

    @UiThread
    public WeightCurveView_ViewBinding(WeightCurveView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is absent or the
        // view has another type, so every id here must exist in the inflated layout.
        target.llWeightContent = Utils.findRequiredViewAsType(source, R.id.ll_weight_content, "field 'llWeightContent'", LinearLayout.class);
        target.rg_weight = Utils.findRequiredViewAsType(source, R.id.rg_weight, "field 'rg_weight'", RadioGroup.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        target.tvUint = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUint'", TextView.class);
        target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lcvWeight = Utils.findRequiredViewAsType(source, R.id.lcv_weight, "field 'lcvWeight'", NewLineChartView.class);
        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightCurveView target = this.target;
        // target is cleared before the fields are, so a second call to unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be collected; the fields are null afterwards
        // and must not be used.
        target.llWeightContent = null;
        target.rg_weight = null;
        target.tvRotate = null;
        target.tvUint = null;
        target.rb_day = null;
        target.tvTitleCenter = null;
        target.tvTitle = null;
        target.lcvWeight = null;
        target.llClose = null;
    }
}
