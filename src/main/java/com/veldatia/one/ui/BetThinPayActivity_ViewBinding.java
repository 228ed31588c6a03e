/*
 * Binds BetThinPayActivity's views by finding the pay button and price label under a root view,
 * assigning them to the activity's fields and routing button clicks to onViewClicked. unbind
 * reverses all of this.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BetThinPayActivity_ViewBinding implements Unbinder {
  private BetThinPayActivity target;

  /**
   * Keeps the button view so unbind can remove its click listener.
   */
  private View view2131296450;

  @UiThread
  public BetThinPayActivity_ViewBinding(BetThinPayActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BetThinPayActivity_ViewBinding(final BetThinPayActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout, with a message naming the field and method that
    // need it.
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onViewClicked'");
    target.btPay = Utils.castView(view, R.id.bt_pay, "field 'btPay'", Button.class);
    // The debouncing listener filters rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view2131296450 = view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BetThinPayActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btPay = null;
    target.tvPrice = null;

    view2131296450.setOnClickListener(null);
    view2131296450 = null;
  }
}
