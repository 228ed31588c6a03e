/*
 * Wires four views of a WeightToastFragmentV2 through ButterKnife: the constructor looks each one
 * up by id in the given source view and stores it in the fragment's fields, and unbind clears
 * those fields and the held fragment.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class WeightToastFragmentV2_ViewBinding implements Unbinder {
  private WeightToastFragmentV2 target;

  @UiThread
  public WeightToastFragmentV2_ViewBinding(WeightToastFragmentV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, so the
    // layout must contain all four views.
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_expected_weight, "field 'tvWeight'", TextView.class);
    target.tvWeightType = Utils.findRequiredViewAsType(source, R.id.tv_weight_type, "field 'tvWeightType'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // This id comes from the core module's R class, not this app's.
    target.llContent = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightToastFragmentV2 target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeight = null;
    target.tvWeightType = null;
    target.tvUnit = null;
    target.llContent = null;
  }
}
