/*
 * Connects DietCalendarFragment to its layout. The constructor looks up the date labels, the today
 * button, the calendar and the expand area into the fragment's fields, and routes clicks on four
 * views to its onClick. unbind reverses both steps. Each lookup is required, so a layout missing
 * one of these ids makes binding throw.
 */
package com.veldatia.one.app.tools.dietsport.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.haibin.calendarview.CalendarView;

public class DietCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks the bindings as cleared.
   */
  private DietCalendarFragment target;

  /**
   * Kept, like the three fields below, so that unbind can remove the click listener installed on
   * that view.
   */
  private View view2131296465;

  private View view2131301131;

  private View view2131298956;

  private View view2131298984;

  @UiThread
  public DietCalendarFragment_ViewBinding(final DietCalendarFragment target, View source) {
    this.target = target;

    View view;
    target.tvPreviousDate = Utils.findRequiredViewAsType(source, R.id.tv_previous_date, "field 'tvPreviousDate'", TextView.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tv_next_date, "field 'tvNextDate'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Found once as a plain View, cast to TextView for the field, and reused for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_today, "field 'bt_today' and method 'onClick'");
    target.bt_today = Utils.castView(view, R.id.bt_today, "field 'bt_today'", TextView.class);
    view2131296465 = view;
    // Debouncing listener that drops a second click arriving before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.cv_calendar, "field 'mCalendarView'", CalendarView.class);
    view = Utils.findRequiredView(source, R.id.view_expend, "field 'view_expend' and method 'onClick'");
    target.view_expend = view;
    view2131301131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_previous and tv_next are click targets only and get no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_previous, "method 'onClick'");
    view2131298956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view2131298984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DietCalendarFragment target = this.target;
    // A second call to unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields; the fragment's null checks on mCalendarView rely on this
    // after onDestroyView.
    target.tvPreviousDate = null;
    target.tvNextDate = null;
    target.tvDate = null;
    target.bt_today = null;
    target.mCalendarView = null;
    target.view_expend = null;

    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131301131.setOnClickListener(null);
    view2131301131 = null;
    view2131298956.setOnClickListener(null);
    view2131298956 = null;
    view2131298984.setOnClickListener(null);
    view2131298984 = null;
  }
}
