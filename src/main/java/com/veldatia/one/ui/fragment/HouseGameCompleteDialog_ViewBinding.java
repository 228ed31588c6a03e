/*
 * Attaches a debounced click listener that calls onViewClicked to a HouseGameCompleteDialog's
 * confirm button, and removes it again on unbind; no view fields of the dialog are set.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HouseGameCompleteDialog_ViewBinding implements Unbinder {
  private HouseGameCompleteDialog target;

  private View viewBtnConfirm;

  @UiThread
  public HouseGameCompleteDialog_ViewBinding(final HouseGameCompleteDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no btn_confirm, so the dialog cannot come up without its
    // only tap target.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseGameCompleteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
