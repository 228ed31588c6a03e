/*
 * Assigns the fragment's four curve and layout fields from the inflated view by ID and type, and
 * clears them again on unbind.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.BoneCurveView;
import com.veldatia.one.widgets.FatCurveView;
import com.veldatia.one.widgets.WeightCurveView;

public class WeightCurveFragment_ViewBinding implements Unbinder {
  private WeightCurveFragment target;

  @UiThread
  public WeightCurveFragment_ViewBinding(WeightCurveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the ID is missing from the
    // layout or the view has another type.
    target.weightCurveView = Utils.findRequiredViewAsType(source, R.id.cv_weight, "field 'weightCurveView'", WeightCurveView.class);
    target.fatCurveView = Utils.findRequiredViewAsType(source, R.id.cv_fat, "field 'fatCurveView'", FatCurveView.class);
    target.boneCurveView = Utils.findRequiredViewAsType(source, R.id.cv_bone, "field 'boneCurveView'", BoneCurveView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightCurveFragment target = this.target;
    // Clearing target first makes a second unbind call throw; the fields are then nulled so the
    // fragment holds no views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightCurveView = null;
    target.fatCurveView = null;
    target.boneCurveView = null;
    target.rootView = null;
  }
}
