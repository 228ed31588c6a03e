/*
 * Wires the layout's bt_next view to CityListActivity.onClick and undoes that on unbind. The
 * binding holds the activity and the view until unbind clears both.
 */
package com.veldatia.one.onekey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class CityListActivity_ViewBinding implements Unbinder {
  private CityListActivity target;

  private View viewBtNext;

  @UiThread
  public CityListActivity_ViewBinding(CityListActivity target) {
    // With no source given, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityListActivity_ViewBinding(final CityListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    viewBtNext = view;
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
    CityListActivity target = this.target;
    // A second unbind throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listener stops the view from reaching the activity through the anonymous
    // listener.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
