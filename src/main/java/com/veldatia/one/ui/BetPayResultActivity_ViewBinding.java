/*
 * Binds the payment result screen: two images and a text as plain fields, and the next button as
 * both a field and a click target that calls onClick with the button. Construction throws unless
 * every view is present under the source; unbind works once and throws on a repeat call.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.veldatia.one.R;

public class BetPayResultActivity_ViewBinding implements Unbinder {
  private BetPayResultActivity target;

  private View viewBtnNext;

  @UiThread
  public BetPayResultActivity_ViewBinding(BetPayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BetPayResultActivity_ViewBinding(final BetPayResultActivity target, View source) {
    this.target = target;

    View view;
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    target.ivPayText = Utils.findRequiredViewAsType(source, R.id.iv_pay_text, "field 'ivPayText'", ImageView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    // Found once and then cast, so the same view becomes btnNext and carries the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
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
    BetPayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPay = null;
    target.ivPayText = null;
    target.tvPay = null;
    target.btnNext = null;

    // The listener is removed as well as the fields nulled, since it holds the activity through
    // target.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
