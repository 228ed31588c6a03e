/*
 * Binds a profile setup fragment's views and clicks with Butter Knife. The constructor finds each
 * required view in the inflated layout, stores the text views into the fragment's fields and sets
 * click listeners that forward to the fragment; unbind undoes all of it. The three option text
 * views are bound twice: once as the tv_button array and once as click targets routed to onClick
 * with the tapped view. The next button calls onViewClicked without the view. The binding must be
 * created after the layout exists and unbound once, before the views are discarded.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.veldatia.one.R;

public class ProfileInitThreeNewFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private ProfileInitThreeNewFragment target;

  private View viewTvResetButton;

  private View viewTvContinueButton;

  private View viewTvCustomButton;

  private View viewBtnNext;

  @UiThread
  public ProfileInitThreeNewFragment_ViewBinding(final ProfileInitThreeNewFragment target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tv_continue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tv_continue'", TextView.class);
    // Array order is reset, continue, custom, so index 0 is the reset button; any code that
    // indexes tv_button relies on this order.
    target.tv_button = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_reset_button, "field 'tv_button'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_continue_button, "field 'tv_button'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_custom_button, "field 'tv_button'", TextView.class));
    view = Utils.findRequiredView(source, R.id.tv_reset_button, "method 'onClick'");
    viewTvResetButton = view;
    // The debouncing listener drops a tap that arrives before the main thread has re-enabled it
    // after the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue_button, "method 'onClick'");
    viewTvContinueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_custom_button, "method 'onClick'");
    viewTvCustomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewBtnNext = view;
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
    ProfileInitThreeNewFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tv_continue = null;
    target.tv_button = null;

    // The anonymous listeners hold target, so removing them stops the views from reaching the
    // fragment after unbind.
    viewTvResetButton.setOnClickListener(null);
    viewTvResetButton = null;
    viewTvContinueButton.setOnClickListener(null);
    viewTvContinueButton = null;
    viewTvCustomButton.setOnClickListener(null);
    viewTvCustomButton = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
