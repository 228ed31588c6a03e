/*
 * Binds an AddSportListActivity's views and click handlers from a view hierarchy, and later
 * releases them. The constructor looks up each required view by id, assigns eight of them to the
 * activity's fields, and wires five views to the activity's single onClick through debouncing
 * listeners. It keeps references to those five views so unbind can detach their listeners. unbind
 * is called once after construction; it clears the fields and listeners, and a second call throws.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class AddSportListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the binding as released.
   */
  private AddSportListActivity target;

  /**
   * These five references exist only so unbind can remove the listener set on each clickable view.
   */
  private View rlMaskClickView;
  private View flPlateClickView;
  private View rlSportSearchClickView;
  private View btnCompleteClickView;
  private View llCaloriesClickView;

  @UiThread
  public AddSportListActivity_ViewBinding(AddSportListActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSportListActivity_ViewBinding(final AddSportListActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup throws, and the quoted text
    // names the field in that error.
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'mSlidingTab'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerFixed.class);
    target.iv_sport_cart = Utils.findRequiredViewAsType(source, R.id.iv_sport_cart, "field 'iv_sport_cart'", ImageView.class);
    // rl_mask is both a field and a click target, so it is found once, then cast and stored in
    // both places.
    view = Utils.findRequiredView(source, R.id.rl_mask, "field 'rl_mask' and method 'onClick'");
    target.rl_mask = Utils.castView(view, R.id.rl_mask, "field 'rl_mask'", RelativeLayout.class);
    rlMaskClickView = view;
    // Rapid repeated taps are suppressed before they reach onClick. All five views share onClick,
    // which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_plate, "field 'fl_plate' and method 'onClick'");
    target.fl_plate = Utils.castView(view, R.id.fl_plate, "field 'fl_plate'", FrameLayout.class);
    flPlateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_sport = Utils.findRequiredViewAsType(source, R.id.rv_sport, "field 'rv_sport'", RecyclerView.class);
    target.tv_total_calorie = Utils.findRequiredViewAsType(source, R.id.tv_total_calorie, "field 'tv_total_calorie'", TextView.class);
    target.iv_plate = Utils.findRequiredViewAsType(source, R.id.iv_plate, "field 'iv_plate'", ImageView.class);
    // rl_sport_search, btn_complete and ll_calories are only click targets and have no activity
    // field.
    view = Utils.findRequiredView(source, R.id.rl_sport_search, "method 'onClick'");
    rlSportSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onClick'");
    btnCompleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calories, "method 'onClick'");
    llCaloriesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSportListActivity target = this.target;
    // A second unbind finds target already null and fails here rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTab = null;
    target.mViewPager = null;
    target.iv_sport_cart = null;
    target.rl_mask = null;
    target.fl_plate = null;
    target.rv_sport = null;
    target.tv_total_calorie = null;
    target.iv_plate = null;

    // Removing each listener drops that view's reference to the activity, so a view that outlives
    // the activity does not keep it reachable.
    rlMaskClickView.setOnClickListener(null);
    rlMaskClickView = null;
    flPlateClickView.setOnClickListener(null);
    flPlateClickView = null;
    rlSportSearchClickView.setOnClickListener(null);
    rlSportSearchClickView = null;
    btnCompleteClickView.setOnClickListener(null);
    btnCompleteClickView = null;
    llCaloriesClickView.setOnClickListener(null);
    llCaloriesClickView = null;
  }
}
