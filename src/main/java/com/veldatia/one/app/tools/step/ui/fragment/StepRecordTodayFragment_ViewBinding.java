/*
 * Connects the today fragment to its layout. The constructor finds thirteen views by id in the
 * inflated view, checks each one's type and stores it in the matching fragment field. unbind nulls
 * the same thirteen fields and detaches the binding from the fragment.
 */
package com.veldatia.one.app.tools.step.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;

public class StepRecordTodayFragment_ViewBinding implements Unbinder {
  private StepRecordTodayFragment target;

  @UiThread
  public StepRecordTodayFragment_ViewBinding(StepRecordTodayFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the inflated layout or the
    // view has another type. A layout that drops any of these ids therefore fails as soon as the
    // fragment binds.
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDistanceDesc = Utils.findRequiredViewAsType(source, R.id.tv_distance_desc, "field 'tvDistanceDesc'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
    target.tvCalorieDesc = Utils.findRequiredViewAsType(source, R.id.tv_calorie_desc, "field 'tvCalorieDesc'", TextView.class);
    target.tvGoalDesc = Utils.findRequiredViewAsType(source, R.id.tv_goal_desc, "field 'tvGoalDesc'", TextView.class);
    target.tvSourceDesc = Utils.findRequiredViewAsType(source, R.id.tv_source_desc, "field 'tvSourceDesc'", TextView.class);
    target.llGoal = Utils.findRequiredViewAsType(source, R.id.ll_goal, "field 'llGoal'", LinearLayout.class);
    // This id comes from com.veldatia.core.R, so the layout must use that module's ll_content id.
    target.llContent = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvManualStep = Utils.findRequiredViewAsType(source, R.id.tv_manual_step, "field 'tvManualStep'", TextView.class);
    // The ring and the animated number are app widget classes, so the layout must declare those
    // classes, or subclasses of them, at these ids.
    target.CircleProgressView = Utils.findRequiredViewAsType(source, R.id.CircleProgressView, "field 'CircleProgressView'", CircleProgressView.class);
    target.tvProgressTop = Utils.findRequiredViewAsType(source, R.id.tv_progress_top, "field 'tvProgressTop'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
    target.tvProgressBottom = Utils.findRequiredViewAsType(source, R.id.tv_progress_bottom, "field 'tvProgressBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepRecordTodayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of clearing the fields twice.
    this.target = null;

    target.tvDistance = null;
    target.tvDistanceDesc = null;
    target.tvCalorie = null;
    target.tvCalorieDesc = null;
    target.tvGoalDesc = null;
    target.tvSourceDesc = null;
    target.llGoal = null;
    target.llContent = null;
    target.tvManualStep = null;
    // Once this field is null, the today fragment's progress redraw returns early and does not
    // touch the released view.
    target.CircleProgressView = null;
    target.tvProgressTop = null;
    target.tvProgress = null;
    target.tvProgressBottom = null;
  }
}
