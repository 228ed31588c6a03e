/*
 * Fills the detail text and both button fields of a CommonDialogFragment from its root view and
 * sends clicks on either button to the fragment's onClick. unbind clears those fields and detaches
 * both listeners. Once target is null, a second unbind throws IllegalStateException.
 */
package com.veldatia.one.widgets.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.veldatia.one.R;

public class CommonDialogFragment_ViewBinding implements Unbinder {
  private CommonDialogFragment target;

  /**
   * Held only so that unbind can detach the click listeners after the fragment's fields are
   * cleared.
   */
  private View viewTvLeftButton;

  private View viewTvRightButton;

  @UiThread
  public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    // One view serves both as the button field and as the click source; the quoted text names both
    // uses in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_left_button, "field 'tv_left_button' and method 'onClick'");
    target.tv_left_button = Utils.castView(view, R.id.tv_left_button, "field 'tv_left_button'", TextView.class);
    viewTvLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'tv_right_button' and method 'onClick'");
    target.tv_right_button = Utils.castView(view, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    viewTvRightButton = view;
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
    CommonDialogFragment target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_detail = null;
    target.tv_left_button = null;
    target.tv_right_button = null;

    viewTvLeftButton.setOnClickListener(null);
    viewTvLeftButton = null;
    viewTvRightButton.setOnClickListener(null);
    viewTvRightButton = null;
  }
}
