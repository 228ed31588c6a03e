/*
 * Binds the fragment's list view from the given layout when constructed, and clears it on unbind
 * so the fragment no longer holds the view.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ListView;
import com.veldatia.one.R;

public class AddHealthHabitsListFragment_ViewBinding implements Unbinder {
  private AddHealthHabitsListFragment target;

  @UiThread
  public AddHealthHabitsListFragment_ViewBinding(final AddHealthHabitsListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, so a wrong layout fails at binding time.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddHealthHabitsListFragment target = this.target;
    // A second unbind throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
