/*
 * Wires ScannerActivity's back text view and camera view from a source view and sends back clicks
 * to the activity's onClick through a debouncing listener. unbind clears both fields and the click
 * listener, and throws if called a second time.
 */
package com.veldatia.one.app.tools.food.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.camera.CameraView;

public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  private View tvBackView;

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvBack field and the click handler; the view is also kept in
    // tvBackView so unbind can later detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The camera view must exist in the layout with the expected type or binding fails.
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.camera = null;

    // Removing the listener stops the view from holding the anonymous listener, which references
    // the old target.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
