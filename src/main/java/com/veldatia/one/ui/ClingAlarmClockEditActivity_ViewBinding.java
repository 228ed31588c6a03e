/*
 * Wires seven day views, Monday to Sunday, of ClingAlarmClockEditActivity to its onClick(View)
 * method. No views are stored in the activity; only the click handler is bound. Each listener
 * passes the tapped view through, so onClick has to tell the days apart by that view. The seven
 * private fields exist so unbind can detach every listener.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ClingAlarmClockEditActivity_ViewBinding implements Unbinder {
  private ClingAlarmClockEditActivity target;

  private View viewMonday;

  private View viewTuesday;

  private View viewWednesday;

  private View viewThursday;

  private View viewFriday;

  private View viewSaturday;

  private View viewSunday;

  @UiThread
  public ClingAlarmClockEditActivity_ViewBinding(ClingAlarmClockEditActivity target) {
    // Binds against the decor view, so setContentView must have run. A missing day view makes
    // findRequiredView throw IllegalStateException with a message quoting "method 'onClick'".
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClingAlarmClockEditActivity_ViewBinding(final ClingAlarmClockEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when R.id.Monday is absent. The same
    // pattern repeats for each day below.
    view = Utils.findRequiredView(source, R.id.Monday, "method 'onClick'");
    viewMonday = view;
    // DebouncingOnClickListener drops further taps on any debounced view until the main thread
    // runs the re-enable step posted after the first tap. Two taps landing in the same burst
    // therefore reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Tuesday, "method 'onClick'");
    viewTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Wednesday, "method 'onClick'");
    viewWednesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Thursday, "method 'onClick'");
    viewThursday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Friday, "method 'onClick'");
    viewFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Saturday, "method 'onClick'");
    viewSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Sunday, "method 'onClick'");
    viewSunday = view;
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
    ClingAlarmClockEditActivity target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind throw
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing each listener frees the anonymous listener, and with it the captured activity, from
    // the view. Only the view references are cleared here, because the activity has no bound
    // fields.
    viewMonday.setOnClickListener(null);
    viewMonday = null;
    viewTuesday.setOnClickListener(null);
    viewTuesday = null;
    viewWednesday.setOnClickListener(null);
    viewWednesday = null;
    viewThursday.setOnClickListener(null);
    viewThursday = null;
    viewFriday.setOnClickListener(null);
    viewFriday = null;
    viewSaturday.setOnClickListener(null);
    viewSaturday = null;
    viewSunday.setOnClickListener(null);
    viewSunday = null;
  }
}
