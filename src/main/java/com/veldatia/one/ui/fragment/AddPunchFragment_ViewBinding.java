/*
 * Connects four clickable views of the punch layout to the fragment's single onClick, each through
 * a debouncing listener. It keeps each view so unbind can remove those listeners. Every view is
 * required, so a layout missing any of the ids fails when the binding is created.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class AddPunchFragment_ViewBinding implements Unbinder {
  private AddPunchFragment target;

  /**
   * These view fields exist only so unbind can detach the listeners.
   */
  private View viewIvWeight;

  private View viewTxtCancel;

  private View viewTxtCommit;

  private View viewIvDeleteCamera;

  @UiThread
  public AddPunchFragment_ViewBinding(final AddPunchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_weight, "method 'onClick'");
    viewIvWeight = view;
    // The debouncing listener ignores further clicks until the current one has been handled and
    // the main thread runs again, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's onClick tells the four views apart by the view passed in.
        target.onClick(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.iv_delete_camera, "method 'onClick'");
    viewIvDeleteCamera = view;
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
    AddPunchFragment target = this.target;
    // A second unbind throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing each listener drops its reference to the fragment, and nulling the field drops the
    // view.
    viewIvWeight.setOnClickListener(null);
    viewIvWeight = null;
    viewTxtCancel.setOnClickListener(null);
    viewTxtCancel = null;
    viewTxtCommit.setOnClickListener(null);
    viewTxtCommit = null;
    viewIvDeleteCamera.setOnClickListener(null);
    viewIvDeleteCamera = null;
  }
}
