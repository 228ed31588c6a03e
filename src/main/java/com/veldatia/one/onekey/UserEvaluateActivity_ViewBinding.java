/*
 * Binds the bt_start view to UserEvaluateActivity.onClick. unbind removes the listener and lets go
 * of the activity and the view.
 */
package com.veldatia.one.onekey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class UserEvaluateActivity_ViewBinding implements Unbinder {
  private UserEvaluateActivity target;

  private View viewBtStart;

  @UiThread
  public UserEvaluateActivity_ViewBinding(UserEvaluateActivity target) {
    // Searching from the decor view assumes the activity's layout is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserEvaluateActivity_ViewBinding(final UserEvaluateActivity target, View source) {
    this.target = target;

    View view;
    // A layout without bt_start makes binding throw here.
    view = Utils.findRequiredView(source, R.id.bt_start, "method 'onClick'");
    viewBtStart = view;
    // Quick repeat taps are dropped, so one start tap reaches onClick once.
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
    UserEvaluateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind is caught by the check above.
    this.target = null;


    viewBtStart.setOnClickListener(null);
    viewBtStart = null;
  }
}
