/*
 * Looks up each required child view of the bone-curve widget by id, casts it and stores it in the
 * matching field. unbind later clears those fields. Each lookup throws if its id is missing or has
 * the wrong type, so the layout must contain every listed view. The binder holds the widget until
 * it is unbound, and unbinding twice throws.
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

public class ParentBoneCurveView_ViewBinding implements Unbinder {
  private ParentBoneCurveView target;

  @UiThread
  public ParentBoneCurveView_ViewBinding(ParentBoneCurveView target) {
    // The widget is its own source, so ids are searched within the layout it inflated.
    this(target, target);
  }

  @UiThread
  public ParentBoneCurveView_ViewBinding(ParentBoneCurveView target, View source) {
    this.target = target;

    target.llBoneContent = Utils.findRequiredViewAsType(source, R.id.ll_bone_content, "field 'llBoneContent'", LinearLayout.class);
    target.rg_weight = Utils.findRequiredViewAsType(source, R.id.rg_weight, "field 'rg_weight'", RadioGroup.class);
    target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
    target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
    target.lcvBone = Utils.findRequiredViewAsType(source, R.id.lcv_bone, "field 'lcvBone'", NewLineChartView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // This id comes from a different resource class than the other lookups.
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
    ParentBoneCurveView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the stored reference first releases the widget even though its fields are reset
    // afterwards.
    this.target = null;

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
