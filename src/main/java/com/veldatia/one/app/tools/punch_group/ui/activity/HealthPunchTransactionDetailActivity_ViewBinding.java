/*
 * Connects the transaction detail screen to its layout by finding seven required text views in a
 * source view and assigning them to the activity's fields. No click handlers are bound here,
 * because the long-press listeners are set by the activity itself. unbind clears every field and
 * drops the reference to the activity.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.boohee_shop.R;

public class HealthPunchTransactionDetailActivity_ViewBinding implements Unbinder {
  private HealthPunchTransactionDetailActivity target;

  @UiThread
  public HealthPunchTransactionDetailActivity_ViewBinding(
      HealthPunchTransactionDetailActivity target) {
    // Using the window's decor view as the source lets lookups search the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthPunchTransactionDetailActivity_ViewBinding(
      HealthPunchTransactionDetailActivity target, View source) {
    this.target = target;

    // tv_title comes from com.veldatia.boohee_shop.R and the rest from com.veldatia.one.R; every id
    // must be found in the layout or binding fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTransaction = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_transaction, "field 'tvTransaction'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.tvTransactionTime = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_transaction_time, "field 'tvTransactionTime'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvMerchantOrderNumber = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_merchant_order_number, "field 'tvMerchantOrderNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthPunchTransactionDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views so the screen no longer holds them after unbind.
    target.tvTitle = null;
    target.tvTransaction = null;
    target.tvAmount = null;
    target.tvPayWay = null;
    target.tvTransactionTime = null;
    target.tvOrderNumber = null;
    target.tvMerchantOrderNumber = null;
  }
}
