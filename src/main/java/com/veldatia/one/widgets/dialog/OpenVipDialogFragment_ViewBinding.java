/*
 * Binds the detail text of an OpenVipDialogFragment and sends clicks on its main button and its
 * close icon to the fragment's onClick, passing the tapped view. unbind clears the field and
 * detaches both listeners. Calling it twice throws IllegalStateException.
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

public class OpenVipDialogFragment_ViewBinding implements Unbinder {
  private OpenVipDialogFragment target;

  /**
   * Neither clickable view has a fragment field, so these references are the only handle unbind
   * has for removing their listeners.
   */
  private View viewBtnOne;

  private View viewIvClose;

  @UiThread
  public OpenVipDialogFragment_ViewBinding(final OpenVipDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_one, "method 'onClick'");
    viewBtnOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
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
    OpenVipDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_detail = null;

    viewBtnOne.setOnClickListener(null);
    viewBtnOne = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
