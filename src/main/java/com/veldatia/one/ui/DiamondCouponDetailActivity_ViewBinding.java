/*
 * Binds DiamondCouponDetailActivity's header image, three TextViews, an exchange Button and a
 * bottom View, and routes taps on the button to the no-argument onViewClicked. unbind nulls all
 * six fields and detaches the button's listener; calling it twice throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.veldatia.one.R;

public class DiamondCouponDetailActivity_ViewBinding implements Unbinder {
  private DiamondCouponDetailActivity target;

  /**
   * A second reference to the exchange button, held so unbind can remove the listener
   * independently of the activity's btExchange field.
   */
  private View viewBtExchange;

  @UiThread
  public DiamondCouponDetailActivity_ViewBinding(DiamondCouponDetailActivity target) {
    // The decor view is the search root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiamondCouponDetailActivity_ViewBinding(final DiamondCouponDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
    target.tvNeed = Utils.findRequiredViewAsType(source, R.id.tv_need, "field 'tvNeed'", TextView.class);
    // The button is first fetched as a plain View, so the same object can both be cast into the
    // field and receive the listener. castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_exchange, "field 'btExchange' and method 'onViewClicked'");
    target.btExchange = Utils.castView(view, R.id.bt_exchange, "field 'btExchange'", Button.class);
    viewBtExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Typed as View, so any widget carrying this id is accepted.
    target.viewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'viewBottom'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondCouponDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvTitle = null;
    target.tvDiamond = null;
    target.tvNeed = null;
    target.btExchange = null;
    target.viewBottom = null;

    viewBtExchange.setOnClickListener(null);
    viewBtExchange = null;
  }
}
