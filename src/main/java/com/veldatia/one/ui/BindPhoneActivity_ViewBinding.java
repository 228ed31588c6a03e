/*
 * Connects BindPhoneActivity to its layout. The constructor looks up the phone and password
 * EditTexts and the verifyCode Button, stores them in the activity's fields, and gives the button
 * a debounced click listener that calls onViewClicked. unbind reverses this exactly once: it nulls
 * the fields and detaches the listener.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.Button;
import android.widget.EditText;
import com.veldatia.one.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept only so unbind can detach the listener. The activity's verifyCode field points to the
   * same view but is cleared separately.
   */
  private View viewVerifyCode;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searching from the decor view covers the whole window, so the content view must already be
    // set, or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.passWord = Utils.findRequiredViewAsType(source, R.id.passWord, "field 'passWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verifyCode, "field 'verifyCode' and method 'onViewClicked'");
    target.verifyCode = Utils.castView(view, R.id.verifyCode, "field 'verifyCode'", Button.class);
    viewVerifyCode = view;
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
    BindPhoneActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, so each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.passWord = null;
    target.verifyCode = null;

    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
  }
}
