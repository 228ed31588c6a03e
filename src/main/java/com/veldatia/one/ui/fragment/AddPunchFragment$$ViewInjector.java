/*
 * Binds the AddPunchFragment's layout views to its fields and sends clicks on four of them to its
 * single onClick method. inject needs the inflated view hierarchy as its source, and reset drops
 * the field references again.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

public class AddPunchFragment$$ViewInjector<T extends com.veldatia.one.ui.fragment.AddPunchFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up in source through the finder. findRequiredView fails if the id is absent,
   * and the quoted text names the field or method that needed it. One local view variable is
   * reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_des, "field 'txt_des'");
    target.txt_des = finder.castView(view, R.id.txt_des, "field 'txt_des'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.iv_delete_camera, "field 'iv_delete_camera' and method 'onClick'");
    target.iv_delete_camera = finder.castView(view, R.id.iv_delete_camera, "field 'iv_delete_camera'");
    // DebouncingOnClickListener keeps rapid repeat taps from all being forwarded. target.onClick
    // then tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_weight, "field 'iv_weight' and method 'onClick'");
    target.iv_weight = finder.castView(view, R.id.iv_weight, "field 'iv_weight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.number_keyboard, "field 'number_keyboard'");
    target.number_keyboard = finder.castView(view, R.id.number_keyboard, "field 'number_keyboard'");
    // txt_cancel and txt_commit get only a click listener and no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the five bound fields so the fragment keeps no view references. The listeners set on the
   * views are not removed here.
   */
  @Override public void reset(T target) {
    target.txt_des = null;
    target.txt_title = null;
    target.iv_delete_camera = null;
    target.iv_weight = null;
    target.number_keyboard = null;
  }
}
