/*
 * Binds and clears the single EditText field of HealthHabitCreateActivity, finding it under the
 * window's decor view when no source view is given.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthHabitCreateActivity_ViewBinding implements Unbinder {
  private HealthHabitCreateActivity target;

  @UiThread
  public HealthHabitCreateActivity_ViewBinding(HealthHabitCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHabitCreateActivity_ViewBinding(HealthHabitCreateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // EditText.
    target.editHealthName = Utils.findRequiredViewAsType(source, R.id.edit_health_name, "field 'editHealthName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHabitCreateActivity target = this.target;
    // A second call to unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editHealthName = null;
  }
}
