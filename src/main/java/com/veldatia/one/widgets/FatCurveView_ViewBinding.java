/*
 * Connects FatCurveView's @BindView fields to the matching views under a source view, and sets
 * them back to null on unbind. ButterKnife.bind(this) in FatCurveView goes through this class, so
 * its fourteen lookups run when the view is built. Each field set here has a matching null in
 * unbind, and a view added to one list must be added to the other.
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

public class FatCurveView_ViewBinding implements Unbinder {
    /**
     * Becomes null on unbind; that is how a second unbind is detected.
     */
    private FatCurveView target;

    @UiThread
    public FatCurveView_ViewBinding(FatCurveView target) {
        this(target, target);
    }

    @UiThread
    public FatCurveView_ViewBinding(FatCurveView target, View source) {
        // Each lookup throws, naming the field, when its id is absent or the view has another
        // type, so the layout must hold all fourteen views.
        this.target = target;

        target.rg_weight = Utils.findRequiredViewAsType(source, R.id.rg_weight, "field 'rg_weight'", RadioGroup.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
        target.lcvFat = Utils.findRequiredViewAsType(source, R.id.lcv_fat, "field 'lcvFat'", NewLineChartView.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
        target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
        // tv_title comes from another module's R class, so that id must still be present in the
        // inflated layout.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'",
                TextView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
        target.rgUnit = Utils.findRequiredViewAsType(source, R.id.rg_unit, "field 'rgUnit'", RadioGroup.class);
        target.rbPecent = Utils.findRequiredViewAsType(source, R.id.rb_pecent, "field 'rbPecent'", RadioButton.class);
        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FatCurveView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
