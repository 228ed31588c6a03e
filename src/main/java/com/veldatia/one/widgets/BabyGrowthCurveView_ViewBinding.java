/*
 * Binds the six view fields of BabyGrowthCurveView to children of a source view by id, and clears
 * them again on unbind. Each lookup goes through findRequiredViewAsType, which fails when the id
 * is absent or the view has another type. The hierarchy being searched must therefore contain all
 * six ids.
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

import lecho.lib.hellocharts.view.BabyLineChartView;

public class BabyGrowthCurveView_ViewBinding implements Unbinder {
    private BabyGrowthCurveView target;

    @UiThread
    public BabyGrowthCurveView_ViewBinding(BabyGrowthCurveView target) {
        // The one-argument form searches the target's own hierarchy, which works because the
        // target is itself a view that has already inflated its layout.
        this(target, target);
    }

    @UiThread
    public BabyGrowthCurveView_ViewBinding(BabyGrowthCurveView target, View source) {
        this.target = target;

        target.tvCurveUnit = Utils.findRequiredViewAsType(source, R.id.tv_curve_unit, "field 'tvCurveUnit'", TextView.class);
        target.lcvCurve = Utils.findRequiredViewAsType(source, R.id.lcv_curve, "field 'lcvCurve'", BabyLineChartView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyGrowthCurveView target = this.target;
        // A second unbind throws, since target is cleared on the first call before the fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurveUnit = null;
        target.lcvCurve = null;
        target.tvNone = null;
        target.tvRotate = null;
        target.llClose = null;
        target.tvTitleCenter = null;
    }
}
