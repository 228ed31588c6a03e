/*
 * Fills the view fields of a CommonDialogFragmentV1 from its root view and sends clicks on both
 * buttons to the fragment's onClick. The constructor binds. unbind later clears the fields and
 * detaches the listeners, and a second unbind throws IllegalStateException because target is
 * already null.
 */
package com.veldatia.one.widgets.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.TextView;
import com.belnofen.baby_library.R;

public class CommonDialogFragmentV1_ViewBinding implements Unbinder {
  private CommonDialogFragmentV1 target;

  /**
   * The button views are kept here so that unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View viewTvLeftButton;

  private View viewTvRightButton;

  @UiThread
  public CommonDialogFragmentV1_ViewBinding(final CommonDialogFragmentV1 target, View source) {
    this.target = target;

    View view;
    // The icon id comes from the imported library R class and the other ids from
    // com.veldatia.one.R. Each lookup fails with an error naming the quoted binding when the view
    // is missing or has another type.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_detail, "field 'tv_detail'", TextView.class);
    view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_left_button, "field 'tv_left_button' and method 'onClick'");
    target.tv_left_button = Utils.castView(view, com.veldatia.one.R.id.tv_left_button, "field 'tv_left_button'", TextView.class);
    viewTvLeftButton = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.veldatia.one.R.id.tv_right_button, "field 'tv_right_button' and method 'onClick'");
    target.tv_right_button = Utils.castView(view, com.veldatia.one.R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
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
    CommonDialogFragmentV1 target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_detail = null;
    target.tv_left_button = null;
    target.tv_right_button = null;

    viewTvLeftButton.setOnClickListener(null);
    viewTvLeftButton = null;
    viewTvRightButton.setOnClickListener(null);
    viewTvRightButton = null;
  }
}
