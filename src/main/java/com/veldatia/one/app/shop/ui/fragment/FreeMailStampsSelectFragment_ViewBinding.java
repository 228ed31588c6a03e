/*
 * Binds the views of FreeMailStampsSelectFragment with ButterKnife. The constructor looks up the
 * required RecyclerView and close button in the given root view, then sends close clicks to
 * target.onClick through a debouncing listener. unbind reverses this by clearing the fragment's
 * field and the button's listener, and it may be called only once.
 */
package com.veldatia.one.app.shop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.veldatia.one.R;

public class FreeMailStampsSelectFragment_ViewBinding implements Unbinder {
  private FreeMailStampsSelectFragment target;

  /**
   * Kept so that unbind can detach the click listener from the close button.
   */
  private View viewBtnClose;

  @UiThread
  public FreeMailStampsSelectFragment_ViewBinding(final FreeMailStampsSelectFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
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
    FreeMailStampsSelectFragment target = this.target;
    // A second unbind throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
