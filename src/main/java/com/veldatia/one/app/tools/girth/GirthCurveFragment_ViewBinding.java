/*
 * Connects GirthCurveFragment to its layout. The constructor looks up the six chart views and the
 * add button in the source view, and installs a click listener on the button that forwards to the
 * fragment's onClick. unbind reverses each of these steps.
 */
package com.veldatia.one.app.tools.girth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.GirthCurveView;

public class GirthCurveFragment_ViewBinding implements Unbinder {
  private GirthCurveFragment target;

  /**
   * Kept so unbind can detach the click listener it installed on the add button.
   */
  private View view2131296861;

  @UiThread
  public GirthCurveFragment_ViewBinding(final GirthCurveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has the wrong type.
    target.gcvWaist = Utils.findRequiredViewAsType(source, R.id.gcv_waist, "field 'gcvWaist'", GirthCurveView.class);
    target.gcvThigh = Utils.findRequiredViewAsType(source, R.id.gcv_thigh, "field 'gcvThigh'", GirthCurveView.class);
    target.gcvShank = Utils.findRequiredViewAsType(source, R.id.gcv_shank, "field 'gcvShank'", GirthCurveView.class);
    target.gcvHip = Utils.findRequiredViewAsType(source, R.id.gcv_hip, "field 'gcvHip'", GirthCurveView.class);
    target.gcvBrass = Utils.findRequiredViewAsType(source, R.id.gcv_brass, "field 'gcvBrass'", GirthCurveView.class);
    target.gcvArm = Utils.findRequiredViewAsType(source, R.id.gcv_arm, "field 'gcvArm'", GirthCurveView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_girth_record, "method 'onClick'");
    view2131296861 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GirthCurveFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gcvWaist = null;
    target.gcvThigh = null;
    target.gcvShank = null;
    target.gcvHip = null;
    target.gcvBrass = null;
    target.gcvArm = null;

    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
