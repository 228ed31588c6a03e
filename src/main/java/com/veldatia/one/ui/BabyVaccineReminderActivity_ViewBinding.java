/*
 * Binds the vaccine reminder activity's check box, both rows and both text views by id onto its
 * fields. Clicks on the date and time text views go to the activity's onClick through debouncing
 * listeners. Those two views are also kept in fields so unbind can detach their listeners. unbind
 * nulls every bound field and may run only once.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.AnimCheckBox;

public class BabyVaccineReminderActivity_ViewBinding implements Unbinder {
  private BabyVaccineReminderActivity target;

  /**
   * Keeps the date text view so unbind can remove its click listener.
   */
  private View view2131299397;

  /**
   * Keeps the time text view for the same reason.
   */
  private View view2131299399;

  @UiThread
  public BabyVaccineReminderActivity_ViewBinding(BabyVaccineReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyVaccineReminderActivity_ViewBinding(final BabyVaccineReminderActivity target,
      View source) {
    this.target = target;

    View view;
    target.cbReminder = Utils.findRequiredViewAsType(source, R.id.cb_reminder, "field 'cbReminder'", AnimCheckBox.class);
    // One lookup serves both the field and the click handler, and castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tv_reminder_date, "field 'tvReminderDate' and method 'onClick'");
    target.tvReminderDate = Utils.castView(view, R.id.tv_reminder_date, "field 'tvReminderDate'", TextView.class);
    view2131299397 = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, then passes
    // the view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llReminderDate = Utils.findRequiredViewAsType(source, R.id.ll_reminder_date, "field 'llReminderDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime' and method 'onClick'");
    target.tvReminderTime = Utils.castView(view, R.id.tv_reminder_time, "field 'tvReminderTime'", TextView.class);
    view2131299399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llReminderTime = Utils.findRequiredViewAsType(source, R.id.ll_reminder_time, "field 'llReminderTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyVaccineReminderActivity target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbReminder = null;
    target.tvReminderDate = null;
    target.llReminderDate = null;
    target.tvReminderTime = null;
    target.llReminderTime = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view2131299397.setOnClickListener(null);
    view2131299397 = null;
    view2131299399.setOnClickListener(null);
    view2131299399 = null;
  }
}
