/*
 * Connects GirthRecordActivity's bottom navigation and view pager fields to the views with the ids
 * navigation and viewPager, and unbind sets both back to null. The one-argument constructor
 * searches the activity's whole window through its decor view.
 */
package com.veldatia.one.app.tools.girth.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.design.widget.BottomNavigationView;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.veldatia.one.R;

public class GirthRecordActivity_ViewBinding implements Unbinder {
  private GirthRecordActivity target;

  @UiThread
  public GirthRecordActivity_ViewBinding(GirthRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GirthRecordActivity_ViewBinding(final GirthRecordActivity target, View source) {
    this.target = target;

    // This throws if the id is missing or the view has another type; the quoted field name goes
    // into that error message.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GirthRecordActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
    target.viewPager = null;
  }
}
