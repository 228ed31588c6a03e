/*
 * Connects a ParentFatCurveView to its inflated children for ButterKnife.bind by finding each view
 * by id in a source view and storing it in the matching field. unbind hands the same fields back
 * as null.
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

/**
 * Assigns each annotated view field of ParentFatCurveView from its inflated layout. tvTitle takes
 * its id from com.veldatia.boohee_shop.R, not from this module's R.
 */
public class ParentFatCurveView_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a second unbind is detected.
     */
    private com.veldatia.one.widgets.ParentFatCurveView target;

    @UiThread
    public ParentFatCurveView_ViewBinding(com.veldatia.one.widgets.ParentFatCurveView target) {
        // The custom view inflates its layout into itself, so it serves as both target and search
        // root.
        this(target, target);
    }

    @UiThread
    public ParentFatCurveView_ViewBinding(com.veldatia.one.widgets.ParentFatCurveView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in the message, when the id is missing
        // from the source or the view has another type.
        target.rg_weight = Utils.findRequiredViewAsType(source, R.id.rg_weight, "field 'rg_weight'", RadioGroup.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
        target.lcvFat = Utils.findRequiredViewAsType(source, R.id.lcv_fat, "field 'lcvFat'", NewLineChartView.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
        target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
        target.rgUnit = Utils.findRequiredViewAsType(source, R.id.rg_unit, "field 'rgUnit'", RadioGroup.class);
        target.rbPecent = Utils.findRequiredViewAsType(source, R.id.rb_pecent, "field 'rbPecent'", RadioButton.class);
        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.veldatia.one.widgets.ParentFatCurveView target = this.target;
        // Allowed only once; the reference is cleared before the fields so a repeated call fails
        // at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same fourteen fields set in the constructor; any later listener code on the
        // view that reads them would see null.
        target.rg_weight = null;
        target.tvRotate = null;
        target.rb_day = null;
        target.lcvFat = null;
        target.tvRecord = null;
        target.tvBind = null;
        target.tvTitle = null;
        target.tvTitleCenter = null;
        target.tvNone = null;
        target.llBind = null;
        target.rgUnit = null;
        target.rbPecent = null;
        target.llClose = null;
        target.tvUnit = null;
    }
}
