/*
 * Binds the view pager and bottom navigation of BabyGrowthRecordActivity by id with ButterKnife,
 * and fails in the constructor if the layout lacks either view. unbind nulls both fields so the
 * binding no longer holds the activity's views, and a second call throws IllegalStateException.
 */
package com.veldatia.one.app.tools.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.veldatia.one.R;

public class BabyGrowthRecordActivity_ViewBinding implements Unbinder {
  private BabyGrowthRecordActivity target;

  @UiThread
  public BabyGrowthRecordActivity_ViewBinding(final BabyGrowthRecordActivity target, View source) {
    this.target = target;

    // The pager is looked up as ViewPagerFixed, so the layout element with this id must be of that
    // class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyGrowthRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomNavigationView = null;
  }
}
