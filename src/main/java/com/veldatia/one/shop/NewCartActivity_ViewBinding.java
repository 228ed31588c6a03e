/*
 * Connects NewCartActivity's fields to views found under a root view, and routes clicks on
 * btn_account and fl_check to the activity's onClick through debouncing listeners. unbind clears
 * those fields and listeners, and a second call throws IllegalStateException.
 */
package com.veldatia.one.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class NewCartActivity_ViewBinding implements Unbinder {
  private NewCartActivity target;

  private View view2131821450;

  private View view2131821442;

  @UiThread
  public NewCartActivity_ViewBinding(NewCartActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCartActivity_ViewBinding(final NewCartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cbCart = Utils.findRequiredViewAsType(source, R.id.cb_cart, "field 'cbCart'", CheckBox.class);
    target.tvPriceAllValue = Utils.findRequiredViewAsType(source, R.id.tv_price_all_value, "field 'tvPriceAllValue'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    target.tvCalorieDesc = Utils.findRequiredViewAsType(source, R.id.tv_calorie_desc, "field 'tvCalorieDesc'", TextView.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    // btn_account is both a field and a click target, so it is looked up once, cast, and its view
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.btn_account, "field 'btnAccount' and method 'onClick'");
    target.btnAccount = Utils.castView(view, R.id.btn_account, "field 'btnAccount'", Button.class);
    view2131821450 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start two
    // actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSettleAccount = Utils.findRequiredViewAsType(source, R.id.rl_settle_account, "field 'rlSettleAccount'", RelativeLayout.class);
    // fl_check is only a click target, so no field is set.
    view = Utils.findRequiredView(source, R.id.fl_check, "method 'onClick'");
    view2131821442 = view;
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
    NewCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.cbCart = null;
    target.tvPriceAllValue = null;
    target.tvBonus = null;
    target.tvCalorieDesc = null;
    target.rlAccount = null;
    target.btnAccount = null;
    target.rlSettleAccount = null;

    // Listeners are removed from the stored views so they no longer call into the activity.
    view2131821450.setOnClickListener(null);
    view2131821450 = null;
    view2131821442.setOnClickListener(null);
    view2131821442 = null;
  }
}
