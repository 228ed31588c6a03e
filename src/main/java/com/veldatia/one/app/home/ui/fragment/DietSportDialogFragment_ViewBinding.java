/*
 * Wires five clickable views of DietSportDialogFragment to its single onClick through ButterKnife.
 * No fields are set on the fragment; the binding keeps its own reference to each view only so that
 * unbind can remove the listeners. unbind may run only once.
 */
package com.veldatia.one.app.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class DietSportDialogFragment_ViewBinding implements Unbinder {
  private DietSportDialogFragment target;

  private View viewLlDefineCalory;

  private View viewLlDefineNutrition;

  private View viewIvBtnClose;

  private View viewLlBtnCopy;

  private View viewLlSportSource;

  /**
   * source is the fragment's root view; each lookup throws when its id is missing from source.
   */
  @UiThread
  public DietSportDialogFragment_ViewBinding(final DietSportDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_define_calory, "method 'onClick'");
    viewLlDefineCalory = view;
    // Each listener forwards to target.onClick, which tells the five views apart by the clicked
    // view; the debouncing wrapper ignores clicks that follow too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_define_nutrition, "method 'onClick'");
    viewLlDefineNutrition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close, "method 'onClick'");
    viewIvBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_btn_copy, "method 'onClick'");
    viewLlBtnCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sport_source, "method 'onClick'");
    viewLlSportSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before detaching the listeners makes any second call throw at the check
    // above.
    DietSportDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // The fragment has no bound fields to clear, so unbind only detaches the listeners and drops
    // the references.
    viewLlDefineCalory.setOnClickListener(null);
    viewLlDefineCalory = null;
    viewLlDefineNutrition.setOnClickListener(null);
    viewLlDefineNutrition = null;
    viewIvBtnClose.setOnClickListener(null);
    viewIvBtnClose = null;
    viewLlBtnCopy.setOnClickListener(null);
    viewLlBtnCopy = null;
    viewLlSportSource.setOnClickListener(null);
    viewLlSportSource = null;
  }
}
