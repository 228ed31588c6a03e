/*
 * Finds the three views of ScaleBindActivity by id under a root view and assigns them to its
 * fields. unbind clears those fields and may be called only once.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.skyfishjy.library.RippleBackground;

public class ScaleBindActivity_ViewBinding implements Unbinder {
  private ScaleBindActivity target;

  @UiThread
  public ScaleBindActivity_ViewBinding(ScaleBindActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleBindActivity_ViewBinding(ScaleBindActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the string names the field in
    // that error.
    target.ripple = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'ripple'", RippleBackground.class);
    target.tvMeasureTip = Utils.findRequiredViewAsType(source, R.id.tv_measure_tip, "field 'tvMeasureTip'", TextView.class);
    target.tv_bind_tips = Utils.findRequiredViewAsType(source, R.id.tv_bind_tips, "field 'tv_bind_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleBindActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ripple = null;
    target.tvMeasureTip = null;
    target.tv_bind_tips = null;
  }
}
