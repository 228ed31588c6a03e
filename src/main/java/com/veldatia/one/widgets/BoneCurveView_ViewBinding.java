/*
 * Binds BoneCurveView's view fields by looking up each id in a source view and checking its type,
 * and clears them again on unbind. The one-argument constructor uses the view itself as the
 * source, which matches ButterKnife.bind(this) in BoneCurveView. The binding holds the target
 * until unbind, which may run only once.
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

public class BoneCurveView_ViewBinding implements Unbinder {
    private BoneCurveView target;

    @UiThread
    public BoneCurveView_ViewBinding(BoneCurveView target) {
        this(target, target);
    }

    @UiThread
    public BoneCurveView_ViewBinding(BoneCurveView target, View source) {
        this.target = target;

        // Each lookup fails during construction when the id is missing from the layout or the view
        // has another type; the string names the field in that error.
        target.llBoneContent = Utils.findRequiredViewAsType(source, R.id.ll_bone_content, "field 'llBoneContent'", LinearLayout.class);
        target.rg_weight = Utils.findRequiredViewAsType(source, R.id.rg_weight, "field 'rg_weight'", RadioGroup.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
        target.lcvBone = Utils.findRequiredViewAsType(source, R.id.lcv_bone, "field 'lcvBone'", NewLineChartView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        // tvTitle is looked up with an id from another package's R class, as declared on the
        // field.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
        target.rgUnit = Utils.findRequiredViewAsType(source, R.id.rg_unit, "field 'rgUnit'", RadioGroup.class);
        target.rbPecent = Utils.findRequiredViewAsType(source, R.id.rb_pecent, "field 'rbPecent'", RadioButton.class);
        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoneCurveView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the target's references to the inflated views.
        target.llBoneContent = null;
        target.rg_weight = null;
        target.tvRotate = null;
        target.rb_day = null;
        target.lcvBone = null;
        target.tvUnit = null;
        target.tvTitle = null;
        target.tvNone = null;
        target.tvTitleCenter = null;
        target.rgUnit = null;
        target.rbPecent = null;
        target.llClose = null;
    }
}
