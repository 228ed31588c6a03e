/*
 * Links the activity's RecyclerView field to the view with id rv_more_pabulum, found in the
 * window's decor view or in a given view, and clears the field on unbind.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class MorePabulumActivity_ViewBinding implements Unbinder {
  private MorePabulumActivity target;

  @UiThread
  public MorePabulumActivity_ViewBinding(MorePabulumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MorePabulumActivity_ViewBinding(MorePabulumActivity target, View source) {
    this.target = target;

    // Throws if no view with that id exists or it is not a RecyclerView.
    target.mRvMorePabulum = Utils.findRequiredViewAsType(source, R.id.rv_more_pabulum, "field 'mRvMorePabulum'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MorePabulumActivity target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMorePabulum = null;
  }
}
