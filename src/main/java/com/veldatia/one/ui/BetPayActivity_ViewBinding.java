/*
 * Binds the payment screen's total-fee text to its field and sends taps on the pay button to
 * onClick with that button. unbind, allowed once, clears the field, detaches the listener and
 * drops the stored button.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.veldatia.one.R;

public class BetPayActivity_ViewBinding implements Unbinder {
  private BetPayActivity target;

  private View viewBtnPay;

  @UiThread
  public BetPayActivity_ViewBinding(BetPayActivity target) {
    // Uses the activity's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BetPayActivity_ViewBinding(final BetPayActivity target, View source) {
    this.target = target;

    View view;
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    viewBtnPay = view;
    // The listener captures target, so until unbind clears it the button keeps the activity
    // reachable.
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
    BetPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalFee = null;

    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
