/*
 * Connects the setting screen to its layout by finding each required view in a source view and
 * assigning the activity's fields. Taps on the time text and the quit button are routed to the
 * activity's onClick through debouncing listeners. unbind clears the fields and detaches those
 * listeners.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.AnimCheckBox;

public class HealthPunchSettingActivity_ViewBinding implements Unbinder {
  private HealthPunchSettingActivity target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296566;

  private View view2131300622;

  @UiThread
  public HealthPunchSettingActivity_ViewBinding(HealthPunchSettingActivity target) {
    // Using the window's decor view as the source lets lookups search the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthPunchSettingActivity_ViewBinding(final HealthPunchSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.cbReminder = Utils.findRequiredViewAsType(source, R.id.cb_reminder, "field 'cbReminder'", AnimCheckBox.class);
    target.rlReminderTime = Utils.findRequiredViewAsType(source, R.id.rl_reminder_time, "field 'rlReminderTime'", RelativeLayout.class);
    // One lookup serves both the field and the click binding for the time text.
    view = Utils.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime' and method 'onClick'");
    target.tvReminderTime = Utils.castView(view, R.id.tv_reminder_time, "field 'tvReminderTime'", TextView.class);
    view2131300622 = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quit, "method 'onClick'");
    view2131296566 = view;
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
    HealthPunchSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbReminder = null;
    target.rlReminderTime = null;
    target.tvReminderTime = null;

    // Clearing the listeners stops the views from keeping a reference to the activity.
    view2131300622.setOnClickListener(null);
    view2131300622 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
  }
}
