/*
 * Binds CitySelectActivity's views by id. It looks up the required views for tvGps and
 * viewContent, casts them and stores them in the target's fields. It then attaches a click
 * listener to bt_next that forwards to target.onClick. reset clears only the two fields and leaves
 * the button's listener in place.
 */
package com.veldatia.one.onekey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

public class CitySelectActivity$$ViewInjector<T extends com.veldatia.one.onekey.CitySelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_gps, "field 'tvGps'");
    target.tvGps = (TextView) finder.castView(view, R.id.tv_gps, "field 'tvGps'");
    view = finder.findRequiredView(source, R.id.view_content, "field 'viewContent'");
    target.viewContent = (LinearLayout) finder.castView(view, R.id.view_content, "field 'viewContent'");
    // The button is looked up only to attach its listener, and no field keeps it.
    view = finder.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap runs
    // onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.tvGps = null;
    target.viewContent = null;
  }
}
