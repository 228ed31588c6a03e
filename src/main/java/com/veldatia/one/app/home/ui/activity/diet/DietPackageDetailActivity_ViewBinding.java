/*
 * Binds the diet package detail screen's views to the activity's fields through ButterKnife and
 * routes eight clickable views to the single target.onClick. The constructor looks up every view
 * under one root, storing most of them in fields on the target and keeping private references to
 * the clickable ones. unbind reverses this: it clears the target's fields, detaches each listener
 * and can run only once per binding.
 */
package com.veldatia.one.app.home.ui.activity.diet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veldatia.one.R;
import com.veldatia.one.widgets.IdentityView;
import com.veldatia.one.widgets.NutritionProportionView;
import com.veldatia.one.widgets.ObservableScrollView;

public class DietPackageDetailActivity_ViewBinding implements Unbinder {
  private DietPackageDetailActivity target;

  /**
   * These eight references are kept only so unbind can detach their listeners; views that are
   * merely bound need none.
   */
  private View viewIvBack;

  private View viewIvArrowLeftToolbar;

  private View viewIvShareToolbar;

  private View viewIvShare;

  private View viewTvViewDetailCourse;

  private View viewFlCopy;

  private View viewFlSave;

  private View viewIvDietImg;

  /**
   * Uses the window's decor view as the root, so it must be created after the activity has set its
   * content view.
   */
  @UiThread
  public DietPackageDetailActivity_ViewBinding(DietPackageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when the id is missing from source or the view has the wrong type; the
   * quoted text names the field or method in that error.
   */
  @UiThread
  public DietPackageDetailActivity_ViewBinding(final DietPackageDetailActivity target, View source) {
    this.target = target;

    View view;
    // The view-only bindings come first, with no listener attached.
    target.rvFoodContain = Utils.findRequiredViewAsType(source, R.id.rv_food_contain, "field 'rvFoodContain'", RecyclerView.class);
    target.flToolbar = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'flToolbar'", RelativeLayout.class);
    target.tvDietName = Utils.findRequiredViewAsType(source, R.id.tv_diet_name, "field 'tvDietName'", TextView.class);
    target.tvBrowseMsg = Utils.findRequiredViewAsType(source, R.id.tv_browse_msg, "field 'tvBrowseMsg'", TextView.class);
    target.tvCarbohydrateAmount = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate_amount, "field 'tvCarbohydrateAmount'", TextView.class);
    target.tvCarbohydratePercent = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate_percent, "field 'tvCarbohydratePercent'", TextView.class);
    target.tvFatAmount = Utils.findRequiredViewAsType(source, R.id.tv_fat_amount, "field 'tvFatAmount'", TextView.class);
    target.tvFatPercent = Utils.findRequiredViewAsType(source, R.id.tv_fat_percent, "field 'tvFatPercent'", TextView.class);
    target.tvProteinAmount = Utils.findRequiredViewAsType(source, R.id.tv_protein_amount, "field 'tvProteinAmount'", TextView.class);
    target.tvProteinPercent = Utils.findRequiredViewAsType(source, R.id.tv_protein_percent, "field 'tvProteinPercent'", TextView.class);
    target.tvCaloryAmount = Utils.findRequiredViewAsType(source, R.id.tv_calory_amount, "field 'tvCaloryAmount'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_note_title, "field 'tvNoteTitle'", TextView.class);
    target.viewDistribute = Utils.findRequiredViewAsType(source, R.id.view_distribute, "field 'viewDistribute'", NutritionProportionView.class);
    // The image is both a field and a click target, so it is found as a plain View, cast into the
    // field and then kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_diet_img, "field 'ivDietImg' and method 'onClick'");
    target.ivDietImg = Utils.castView(view, R.id.iv_diet_img, "field 'ivDietImg'", ImageView.class);
    viewIvDietImg = view;
    // Every listener forwards to the same target.onClick, which has to tell the views apart by the
    // clicked view, for example by its id; the debouncing wrapper ignores clicks that follow too
    // quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_detail_course, "field 'tvViewDetailCourse' and method 'onClick'");
    target.tvViewDetailCourse = Utils.castView(view, R.id.tv_view_detail_course, "field 'tvViewDetailCourse'", TextView.class);
    viewTvViewDetailCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.identityView = Utils.findRequiredViewAsType(source, R.id.identity_view, "field 'identityView'", IdentityView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mFlShareContent = Utils.findRequiredViewAsType(source, R.id.fl_share_content, "field 'mFlShareContent'", FrameLayout.class);
    // From here on the views only receive clicks and are never stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_arrow_left_toolbar, "method 'onClick'");
    viewIvArrowLeftToolbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_toolbar, "method 'onClick'");
    viewIvShareToolbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_copy, "method 'onClick'");
    viewFlCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_save, "method 'onClick'");
    viewFlSave = view;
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
    // Reading target into a local and clearing the field first makes a second call fail at the
    // null check.
    DietPackageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.rvFoodContain = null;
    target.flToolbar = null;
    target.tvDietName = null;
    target.tvBrowseMsg = null;
    target.tvCarbohydrateAmount = null;
    target.tvCarbohydratePercent = null;
    target.tvFatAmount = null;
    target.tvFatPercent = null;
    target.tvProteinAmount = null;
    target.tvProteinPercent = null;
    target.tvCaloryAmount = null;
    target.scrollview = null;
    target.tvNote = null;
    target.tvNoteTitle = null;
    target.viewDistribute = null;
    target.ivDietImg = null;
    target.ivBack = null;
    target.iv_share = null;
    target.tvViewDetailCourse = null;
    target.identityView = null;
    target.tvNickname = null;
    target.mLlShare = null;
    target.mFlShareContent = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvArrowLeftToolbar.setOnClickListener(null);
    viewIvArrowLeftToolbar = null;
    viewIvShareToolbar.setOnClickListener(null);
    viewIvShareToolbar = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvViewDetailCourse.setOnClickListener(null);
    viewTvViewDetailCourse = null;
    viewFlCopy.setOnClickListener(null);
    viewFlCopy = null;
    viewFlSave.setOnClickListener(null);
    viewFlSave = null;
    viewIvDietImg.setOnClickListener(null);
    viewIvDietImg = null;
  }
}
