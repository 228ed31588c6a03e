/*
 * Binds the fragment's view fields to views in its layout and routes clicks on three views to the
 * fragment's onClick. The constructor looks up each view by id and casts it to the field's type.
 * For each of the three click targets it also keeps the view in a field of its own so that unbind
 * can detach the listener later. unbind nulls the stored target first, so a second call throws,
 * and then clears each bound field and removes the listeners.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.BannerView;

public class SportPlanListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; its null state marks the bindings as already cleared.
   */
  private SportPlanListFragment target;

  /**
   * Kept only so that unbind can remove the listener set on this click target.
   */
  private View view2131300340;

  private View view2131299791;

  private View view2131299493;

  @UiThread
  public SportPlanListFragment_ViewBinding(final SportPlanListFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when the id is missing from the layout or the view does not
    // match the requested type.
    target.viewNewCourseTitle = Utils.findRequiredViewAsType(source, R.id.view_new_course_title, "field 'viewNewCourseTitle'", LinearLayout.class);
    target.tvSportCourseName = Utils.findRequiredViewAsType(source, R.id.tv_sport_course_name, "field 'tvSportCourseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_course_introduce, "field 'tvNewCourseIntroduce' and method 'onClick'");
    target.tvNewCourseIntroduce = Utils.castView(view, R.id.tv_new_course_introduce, "field 'tvNewCourseIntroduce'", TextView.class);
    view2131300340 = view;
    // DebouncingOnClickListener ignores a click that follows too soon after another, then forwards
    // to the fragment's shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewNewCourseContent = Utils.findRequiredViewAsType(source, R.id.view_new_course_content, "field 'viewNewCourseContent'", LinearLayout.class);
    target.viewSportPlanSetting = Utils.findRequiredViewAsType(source, R.id.view_sport_plan_setting, "field 'viewSportPlanSetting'", LinearLayout.class);
    target.tvMySportTarget = Utils.findRequiredViewAsType(source, R.id.tv_my_sport_target, "field 'tvMySportTarget'", TextView.class);
    target.tvMySportBasis = Utils.findRequiredViewAsType(source, R.id.tv_my_sport_basis, "field 'tvMySportBasis'", TextView.class);
    target.viewRecommendSportTitle = Utils.findRequiredViewAsType(source, R.id.view_recommend_sport_title, "field 'viewRecommendSportTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textView, "field 'textView' and method 'onClick'");
    target.textView = Utils.castView(view, R.id.textView, "field 'textView'", TextView.class);
    view2131299493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewRecommendCourseContent = Utils.findRequiredViewAsType(source, R.id.view_recommend_course_content, "field 'viewRecommendCourseContent'", LinearLayout.class);
    target.viewSportTrainAds = Utils.findRequiredViewAsType(source, R.id.view_sport_train_ads, "field 'viewSportTrainAds'", LinearLayout.class);
    target.mBannerViewSport = Utils.findRequiredViewAsType(source, R.id.bv_sport, "field 'mBannerViewSport'", BannerView.class);
    // tv_change_evaluation has no field in the fragment. It is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_change_evaluation, "method 'onClick'");
    view2131299791 = view;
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
    SportPlanListFragment target = this.target;
    // target is read into a local and nulled before any clearing, so a repeated unbind fails here
    // instead of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewNewCourseTitle = null;
    target.tvSportCourseName = null;
    target.tvNewCourseIntroduce = null;
    target.viewNewCourseContent = null;
    target.viewSportPlanSetting = null;
    target.tvMySportTarget = null;
    target.tvMySportBasis = null;
    target.viewRecommendSportTitle = null;
    target.textView = null;
    target.viewRecommendCourseContent = null;
    target.viewSportTrainAds = null;
    target.mBannerViewSport = null;

    // Removes each click listener before dropping the reference, so the views no longer call back
    // into the fragment.
    view2131300340.setOnClickListener(null);
    view2131300340 = null;
    view2131299791.setOnClickListener(null);
    view2131299791 = null;
    view2131299493.setOnClickListener(null);
    view2131299493 = null;
  }
}
