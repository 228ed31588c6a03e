/*
 * Fills five view fields of CourseStatisticsActivity, three TextViews and two ImageViews, from its
 * layout and clears them again in unbind. No click listeners are bound, so unbind only nulls
 * fields and throws if run twice.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.TextView;
import com.veldatia.one.R;

public class CourseStatisticsActivity_ViewBinding implements Unbinder {
  private CourseStatisticsActivity target;

  @UiThread
  public CourseStatisticsActivity_ViewBinding(CourseStatisticsActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseStatisticsActivity_ViewBinding(final CourseStatisticsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException quoting the field name if the id is
    // missing or the view is not of the given class.
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvCourseProgress = Utils.findRequiredViewAsType(source, R.id.tv_course_progress, "field 'tvCourseProgress'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeriod = null;
    target.tvCourseProgress = null;
    target.tvDuration = null;
    target.ivFinish = null;
    target.ivBg = null;
  }
}
