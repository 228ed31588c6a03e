/*
 * Routes clicks on the tv_start text and the bt_start button to UserHomeActivity.onClick, so both
 * act as start controls. onClick sees which one by the view it is given. unbind clears both
 * listeners and the references.
 */
package com.veldatia.one.onekey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class UserHomeActivity_ViewBinding implements Unbinder {
  private UserHomeActivity target;

  private View viewTvStart;

  private View viewBtStart;

  @UiThread
  public UserHomeActivity_ViewBinding(UserHomeActivity target) {
    // Binding from the decor view needs the content view already in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHomeActivity_ViewBinding(final UserHomeActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required: if either id is missing, binding throws before any listener is set
    // on the other.
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'onClick'");
    viewTvStart = view;
    // Each view gets its own debouncing listener, so rapid repeat taps on one view are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_start, "method 'onClick'");
    viewBtStart = view;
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
    UserHomeActivity target = this.target;
    // Calling unbind again after it has run throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Both listeners go, so neither view still reaches the activity.
    viewTvStart.setOnClickListener(null);
    viewTvStart = null;
    viewBtStart.setOnClickListener(null);
    viewBtStart = null;
  }
}
