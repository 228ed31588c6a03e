/*
 * Binds ScaleIndexActivity's recyclerView to the view with id recycler, searched in the window's
 * decor view unless another root is given. unbind() sets the field back to null; a second unbind()
 * throws, since the first cleared target.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.veldatia.one.R;

public class ScaleIndexActivity_ViewBinding implements Unbinder {
  private ScaleIndexActivity target;

  @UiThread
  public ScaleIndexActivity_ViewBinding(ScaleIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleIndexActivity_ViewBinding(final ScaleIndexActivity target, View source) {
    this.target = target;

    // Throws if source has no such view or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
