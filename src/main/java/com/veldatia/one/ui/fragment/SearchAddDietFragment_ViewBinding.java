/*
 * Butter Knife binding for a diet search fragment that injects no fields and binds only the cancel
 * and commit buttons. Both go to the fragment's onClick with the tapped view, so onClick must tell
 * them apart by id. unbind releases the listeners and may be called only once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SearchAddDietFragment_ViewBinding implements Unbinder {
  private SearchAddDietFragment target;

  private View viewTxtCancel;

  private View viewTxtCommit;

  @UiThread
  public SearchAddDietFragment_ViewBinding(final SearchAddDietFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    viewTxtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
    viewTxtCommit = view;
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
    SearchAddDietFragment target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // No field nulling is needed here, because the constructor set no fields on the fragment.
    viewTxtCancel.setOnClickListener(null);
    viewTxtCancel = null;
    viewTxtCommit.setOnClickListener(null);
    viewTxtCommit = null;
  }
}
