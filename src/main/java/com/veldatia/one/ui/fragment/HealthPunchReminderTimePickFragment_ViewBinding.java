/*
 * Binds a HealthPunchReminderTimePickFragment to its layout. The hour and minute wheels go into
 * the fragment's fields, and both the cancel and confirm labels send their taps to the same
 * onClick, which receives the tapped view to tell them apart. unbind clears the fields and
 * detaches both listeners.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import kankan.wheel.widget.WheelView;

public class HealthPunchReminderTimePickFragment_ViewBinding implements Unbinder {
  private HealthPunchReminderTimePickFragment target;

  private View viewTvCancel;

  private View viewTvConfirm;

  @UiThread
  public HealthPunchReminderTimePickFragment_ViewBinding(final HealthPunchReminderTimePickFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the expected type, so a layout
    // without these wheels fails here, at bind time.
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", WheelView.class);
    target.wheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'wheelMinute'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewTvConfirm = view;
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
    HealthPunchReminderTimePickFragment target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelHour = null;
    target.wheelMinute = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
