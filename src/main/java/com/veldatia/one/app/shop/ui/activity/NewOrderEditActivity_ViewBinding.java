/*
 * Binds the pay button, the list and the total price view of a NewOrderEditActivity found under
 * the given root, and routes pay clicks to the activity's onClick. unbind clears those fields and
 * the listener. It works only once, since target is nulled on the first call.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;
import com.veldatia.one.R;

public class NewOrderEditActivity_ViewBinding implements Unbinder {
  private NewOrderEditActivity target;

  private View viewBtnPay;

  @UiThread
  public NewOrderEditActivity_ViewBinding(NewOrderEditActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOrderEditActivity_ViewBinding(final NewOrderEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. Its message names the field and the method,
    // so the failure points at them.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    viewBtnPay = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted by the first click has
    // run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvPriceAllValue = Utils.findRequiredViewAsType(source, R.id.tv_price_all_value, "field 'tvPriceAllValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOrderEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPay = null;
    target.recyclerView = null;
    target.tvPriceAllValue = null;

    // viewBtnPay is kept only so that this listener can be removed here.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
