/*
 * Binds HouseGameActivity's page indicator, view pager and toolbar fields and routes clicks on the
 * rules area to onViewClicked through a debouncing listener. unbind nulls those fields and
 * detaches the listener, which is what lets the activity's null check on viewpager stop a late
 * response from touching views.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.viewpagerindicator.CirclePageIndicator;

public class HouseGameActivity_ViewBinding implements Unbinder {
  private HouseGameActivity target;

  /**
   * Holds the rules view only so unbind can remove its listener.
   */
  private View view2131297345;

  @UiThread
  public HouseGameActivity_ViewBinding(HouseGameActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseGameActivity_ViewBinding(final HouseGameActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field in the message.
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerFixed.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_rules, "method 'onViewClicked'");
    view2131297345 = view;
    // The debouncing listener ignores rapid repeat taps, so the rules dialog is not opened twice
    // from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so this.target can be cleared before the fields are nulled.
    HouseGameActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageIndicator = null;
    target.viewpager = null;
    target.toolbar = null;

    view2131297345.setOnClickListener(null);
    view2131297345 = null;
  }
}
