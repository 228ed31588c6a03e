/*
 * Assigns the activity's pager, tab layout and divider line from its layout, using the window's
 * decor view as the root when only the activity is given. Every lookup is required, so a missing
 * id or the wrong widget type fails at once with the quoted field description. No click handlers
 * are bound here. unbind clears the three fields and can run only once, because a second call
 * throws after target has been cleared.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class WeightRecordActivity_ViewBinding implements Unbinder {
  private WeightRecordActivity target;

  @UiThread
  public WeightRecordActivity_ViewBinding(WeightRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeightRecordActivity_ViewBinding(WeightRecordActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPagerFixed.class);
    target.viewTabs = Utils.findRequiredViewAsType(source, R.id.view_tabs, "field 'viewTabs'", TabLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.view_line, "field 'mLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewTabs = null;
    target.mLine = null;
  }
}
