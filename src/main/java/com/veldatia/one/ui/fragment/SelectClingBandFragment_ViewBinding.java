/*
 * Butter Knife binding that wires the single OK button to the fragment's onClick through a
 * debouncing listener and detaches it in unbind, which throws if it runs a second time.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SelectClingBandFragment_ViewBinding implements Unbinder {
  private SelectClingBandFragment target;

  private View viewTvOk;

  @UiThread
  public SelectClingBandFragment_ViewBinding(final SelectClingBandFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewTvOk = view;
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
    SelectClingBandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Dropping the listener removes the path from the button back to the fragment, which the
    // anonymous listener holds.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
