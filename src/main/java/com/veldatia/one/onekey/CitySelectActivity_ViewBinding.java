/*
 * Wires the layout's bt_next view to CitySelectActivity.onClick and undoes that on unbind. The
 * activity and the view stay referenced only until unbind.
 */
package com.veldatia.one.onekey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  private View viewBtNext;

  @UiThread
  public CitySelectActivity_ViewBinding(CitySelectActivity target) {
    // The decor view is the search root here, so this runs after the activity has set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySelectActivity_ViewBinding(final CitySelectActivity target, View source) {
    this.target = target;

    View view;
    // Throws if bt_next is absent from the layout; the text names what needed the view.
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
    CitySelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Dropping the listener breaks the path from the view back to the activity.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
