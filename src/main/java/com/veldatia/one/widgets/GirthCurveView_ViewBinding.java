/*
 * Butter Knife binder that fills six view fields of a GirthCurveView from its layout on
 * construction and sets them back to null in unbind. Each lookup throws an IllegalStateException
 * if the id is missing or the view has the wrong type, and the string argument names the field in
 * that error.
 */
package com.veldatia.one.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import lecho.lib.hellocharts.view.NewLineChartView;

public class GirthCurveView_ViewBinding implements Unbinder {
    private GirthCurveView target;

    @UiThread
    public GirthCurveView_ViewBinding(GirthCurveView target) {
        // The view acts as its own source, so the ids are searched within the GirthCurveView's own
        // hierarchy.
        this(target, target);
    }

    @UiThread
    public GirthCurveView_ViewBinding(GirthCurveView target, View source) {
        this.target = target;

        target.tvCurveName = Utils.findRequiredViewAsType(source, R.id.tv_curve_name, "field 'tvCurveName'", TextView.class);
        target.tvCurveUnit = Utils.findRequiredViewAsType(source, R.id.tv_curve_unit, "field 'tvCurveUnit'", TextView.class);
        target.lcvCurve = Utils.findRequiredViewAsType(source, R.id.lcv_curve, "field 'lcvCurve'", NewLineChartView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GirthCurveView target = this.target;
        // A null target means unbind already ran, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurveName = null;
        target.tvCurveUnit = null;
        target.lcvCurve = null;
        target.tvNone = null;
        target.tvRotate = null;
        target.ll_empty = null;
    }
}
