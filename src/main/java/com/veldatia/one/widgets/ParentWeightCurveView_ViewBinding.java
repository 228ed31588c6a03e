/*
 * Binds ParentWeightCurveView's annotated fields by finding each id in a source view and casting
 * it to the field's type; unbind clears them again. ButterKnife.bind(this) in the view's
 * initLayout reaches the single-argument constructor, where the view is its own source.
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

public class ParentWeightCurveView_ViewBinding implements Unbinder {
    private ParentWeightCurveView target;

    @UiThread
    public ParentWeightCurveView_ViewBinding(ParentWeightCurveView target) {
        // The target view is also the view its children are searched in.
        this(target, target);
    }

    @UiThread
    public ParentWeightCurveView_ViewBinding(ParentWeightCurveView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or of the wrong type, naming the field
        // in the message.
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
        ParentWeightCurveView target = this.target;
        // A second unbind fails, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the view must not use them after unbinding.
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
