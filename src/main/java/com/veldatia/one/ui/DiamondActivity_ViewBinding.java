/*
 * Binds and clears the one injected view of DiamondActivity, its exchange RecyclerView.
 * Construction looks the view up under the given root and stores it in the activity's field.
 * unbind nulls that field and the target, so a second unbind throws IllegalStateException.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class DiamondActivity_ViewBinding implements Unbinder {
  private DiamondActivity target;

  @UiThread
  public DiamondActivity_ViewBinding(DiamondActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondActivity_ViewBinding(DiamondActivity target, View source) {
    this.target = target;

    target.rvDiamondExchange = Utils.findRequiredViewAsType(source, R.id.rv_diamond_exchange, "field 'rvDiamondExchange'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDiamondExchange = null;
  }
}
