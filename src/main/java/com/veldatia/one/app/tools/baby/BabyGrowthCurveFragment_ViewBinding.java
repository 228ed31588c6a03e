/*
 * Binds the bgcvTall, bgcvWeight and bgcvHeadLength curve views and the tips text of
 * BabyGrowthCurveFragment by id with ButterKnife. Each lookup is required, so a layout missing any
 * of these ids fails in the constructor with an exception that names the field. unbind nulls the
 * four fields and throws if it is called twice.
 */
package com.veldatia.one.app.tools.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.veldatia.one.R;
import com.veldatia.one.widgets.BabyGrowthCurveView;

public class BabyGrowthCurveFragment_ViewBinding implements Unbinder {
  private BabyGrowthCurveFragment target;

  @UiThread
  public BabyGrowthCurveFragment_ViewBinding(final BabyGrowthCurveFragment target, View source) {
    this.target = target;

    target.bgcvTall = Utils.findRequiredViewAsType(source, R.id.bgcv_tall, "field 'bgcvTall'", BabyGrowthCurveView.class);
    target.bgcvWeight = Utils.findRequiredViewAsType(source, R.id.bgcv_weight, "field 'bgcvWeight'", BabyGrowthCurveView.class);
    target.bgcvHeadLength = Utils.findRequiredViewAsType(source, R.id.bgcv_head_length, "field 'bgcvHeadLength'", BabyGrowthCurveView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyGrowthCurveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind fail at the check above.
    this.target = null;

    target.bgcvTall = null;
    target.bgcvWeight = null;
    target.bgcvHeadLength = null;
    target.tvTips = null;
  }
}
