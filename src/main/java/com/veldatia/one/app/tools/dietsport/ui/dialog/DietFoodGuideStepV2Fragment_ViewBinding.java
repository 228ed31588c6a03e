/*
 * Connects DietFoodGuideStepV2Fragment's six shortcut views to its onClick, one listener each,
 * without assigning any field on the fragment; unbind removes those listeners. Every lookup is
 * required, so a layout lacking one of the ids makes binding throw.
 */
package com.veldatia.one.app.tools.dietsport.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class DietFoodGuideStepV2Fragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, after which a second call to unbind throws.
   */
  private DietFoodGuideStepV2Fragment target;

  /**
   * Each of these six fields keeps one clicked view so unbind can detach its listener; they are
   * filled in the order breakfast, lunch, dinner, snacks, sport, record-meal.
   */
  private View view2131298244;

  private View view2131298246;

  private View view2131298245;

  private View view2131298247;

  private View view2131298248;

  private View view2131300138;

  @UiThread
  public DietFoodGuideStepV2Fragment_ViewBinding(final DietFoodGuideStepV2Fragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_nav_breakfast, "method 'onClick'");
    view2131298244 = view;
    // Debouncing listener, so a quick second tap made before the first has been handled does not
    // call onClick again; this matters here because each branch dismisses the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_lunch, "method 'onClick'");
    view2131298246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_dinner, "method 'onClick'");
    view2131298245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_snacks, "method 'onClick'");
    view2131298247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_sport, "method 'onClick'");
    view2131298248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Record-meal goes to the same onClick, which tells the buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_record_meal, "method 'onClick'");
    view2131300138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only target is checked and cleared, since this binding sets no fields on the fragment to
    // null, unlike the calendar binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131298244.setOnClickListener(null);
    view2131298244 = null;
    view2131298246.setOnClickListener(null);
    view2131298246 = null;
    view2131298245.setOnClickListener(null);
    view2131298245 = null;
    view2131298247.setOnClickListener(null);
    view2131298247 = null;
    view2131298248.setOnClickListener(null);
    view2131298248 = null;
    view2131300138.setOnClickListener(null);
    view2131300138 = null;
  }
}
