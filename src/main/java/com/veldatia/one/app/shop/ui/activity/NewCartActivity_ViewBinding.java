/*
 * Connects NewCartActivity's view fields to the views in its layout by id, and sends taps on the
 * account button, the go-shop row and the check frame to its onClick. Each required lookup fails
 * with a message naming the field or method when the view is missing or has another type. unbind
 * clears the fields and listeners again, and a second unbind throws.
 */
package com.veldatia.one.app.shop.ui.activity;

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

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.app.common.widget.CommonBanner;

public class NewCartActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null after it, which is how a repeated unbind is detected.
   */
  private NewCartActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View viewBtnAccount;

  private View viewRlGoShop;

  private View viewFlCheck;

  @UiThread
  public NewCartActivity_ViewBinding(NewCartActivity target) {
    // Looks views up from the activity's window decor view, so the content view must already be
    // set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCartActivity_ViewBinding(final NewCartActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cbCart = Utils.findRequiredViewAsType(source, R.id.cb_cart, "field 'cbCart'", CheckBox.class);
    target.tvPriceAllValue = Utils.findRequiredViewAsType(source, R.id.tv_price_all_value, "field 'tvPriceAllValue'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    target.tvCalorieDesc = Utils.findRequiredViewAsType(source, R.id.tv_calorie_desc, "field 'tvCalorieDesc'", TextView.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_account, "field 'btnAccount' and method 'onClick'");
    target.btnAccount = Utils.castView(view, R.id.btn_account, "field 'btnAccount'", Button.class);
    viewBtnAccount = view;
    // The debouncing listener lets quick repeated taps reach onClick only once, so a double tap
    // can't start two checkouts or open two delete dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSettleAccount = Utils.findRequiredViewAsType(source, R.id.rl_settle_account, "field 'rlSettleAccount'", RelativeLayout.class);
    target.mBtnFreePostage = Utils.findRequiredViewAsType(source, R.id.btn_free_postage, "field 'mBtnFreePostage'", SuperButton.class);
    target.mTvPostageTip = Utils.findRequiredViewAsType(source, R.id.tv_postage_tip, "field 'mTvPostageTip'", TextView.class);
    target.mTvGoShop = Utils.findRequiredViewAsType(source, R.id.tv_go_shop, "field 'mTvGoShop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_go_shop, "field 'mRlGoShop' and method 'onClick'");
    target.mRlGoShop = Utils.castView(view, R.id.rl_go_shop, "field 'mRlGoShop'", RelativeLayout.class);
    viewRlGoShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.common_banner, "field 'bannerView'", CommonBanner.class);
    // The check frame has no field, so only its listener is bound and the error message names just
    // the method.
    view = Utils.findRequiredView(source, R.id.fl_check, "method 'onClick'");
    viewFlCheck = view;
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
    // Calling unbind a second time is a state error.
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
    target.mBtnFreePostage = null;
    target.mTvPostageTip = null;
    target.mTvGoShop = null;
    target.mRlGoShop = null;
    target.bannerView = null;

    // Listeners are removed before the view references are dropped, so the views stop calling back
    // into the activity.
    viewBtnAccount.setOnClickListener(null);
    viewBtnAccount = null;
    viewRlGoShop.setOnClickListener(null);
    viewRlGoShop = null;
    viewFlCheck.setOnClickListener(null);
    viewFlCheck = null;
  }
}
