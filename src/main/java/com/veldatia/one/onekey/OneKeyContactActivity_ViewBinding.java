/*
 * Routes clicks on btn_send and btn_send_photo to OneKeyContactActivity.onClick. That method must
 * tell the two apart by the view passed in. unbind takes both listeners off and forgets the
 * activity.
 */
package com.veldatia.one.onekey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class OneKeyContactActivity_ViewBinding implements Unbinder {
  private OneKeyContactActivity target;

  private View viewBtnSend;

  private View viewBtnSendPhoto;

  @UiThread
  public OneKeyContactActivity_ViewBinding(OneKeyContactActivity target) {
    // Uses the window's decor view as the root, so binding must follow setting the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneKeyContactActivity_ViewBinding(final OneKeyContactActivity target, View source) {
    this.target = target;

    View view;
    // Missing btn_send in the layout makes this throw at bind time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    viewBtnSend = view;
    // Repeat taps coming in before the first is handled are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_photo, "method 'onClick'");
    viewBtnSendPhoto = view;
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
    OneKeyContactActivity target = this.target;
    // Unbinding twice throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Clearing both listeners leaves no reference from the views back to the activity.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnSendPhoto.setOnClickListener(null);
    viewBtnSendPhoto = null;
  }
}
