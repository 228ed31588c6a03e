/*
 * Connects WeightRecordProgressFragment to its inflated layout: each annotated field is looked up
 * by ID and cast to its declared type. The record, set-target and comparison-photo buttons all get
 * click listeners that call the fragment's single onViewClicked, which tells them apart by view
 * ID. The three buttons are kept in fields so that unbind can detach their listeners after nulling
 * every view field on the fragment.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;

public class WeightRecordProgressFragment_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind; a null value marks the binding as cleared.
   */
  private WeightRecordProgressFragment target;

  /**
   * Held only so that unbind can remove the listener from this button.
   */
  private View viewBtnRecord;

  private View viewBtnSetTarget;

  private View viewBtnMakeDiffPhoto;

  @UiThread
  public WeightRecordProgressFragment_ViewBinding(final WeightRecordProgressFragment target,
      View source) {
    this.target = target;

    // Reused for each button lookup in turn; the button fields keep the individual references.
    View view;
    // A missing ID or a view of another type makes findRequiredViewAsType throw, with the field
    // name in its message.
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.CircleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.tvProgressTop = Utils.findRequiredViewAsType(source, R.id.tv_progress_top, "field 'tvProgressTop'", TextView.class);
    target.tvProgressBottom = Utils.findRequiredViewAsType(source, R.id.tv_progress_bottom, "field 'tvProgressBottom'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", RiseNumberTextView.class);
    target.tvItem12 = Utils.findRequiredViewAsType(source, R.id.tv_item1_2, "field 'tvItem12'", TextView.class);
    target.tvItem14 = Utils.findRequiredViewAsType(source, R.id.tv_item1_4, "field 'tvItem14'", TextView.class);
    target.tvItem15 = Utils.findRequiredViewAsType(source, R.id.tv_item1_5, "field 'tvItem15'", TextView.class);
    target.tvItem22 = Utils.findRequiredViewAsType(source, R.id.tv_item2_2, "field 'tvItem22'", TextView.class);
    target.tvItem24 = Utils.findRequiredViewAsType(source, R.id.tv_item2_4, "field 'tvItem24'", TextView.class);
    target.tvItem25 = Utils.findRequiredViewAsType(source, R.id.tv_item2_5, "field 'tvItem25'", TextView.class);
    target.tvItem32 = Utils.findRequiredViewAsType(source, R.id.tv_item3_2, "field 'tvItem32'", TextView.class);
    target.tvItem34 = Utils.findRequiredViewAsType(source, R.id.tv_item3_4, "field 'tvItem34'", TextView.class);
    target.tvItem35 = Utils.findRequiredViewAsType(source, R.id.tv_item3_5, "field 'tvItem35'", TextView.class);
    target.layoutItem3 = Utils.findRequiredViewAsType(source, R.id.layout_item3, "field 'layoutItem3'", ConstraintLayout.class);
    target.tvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", LinearLayout.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    // findRequiredView checks only that the ID exists, since the button is used as a plain View.
    view = Utils.findRequiredView(source, R.id.btn_record, "method 'onViewClicked'");
    viewBtnRecord = view;
    // DebouncingOnClickListener ignores clicks until a re-enable it posts to the main thread has
    // run, so a fast double tap calls onViewClicked once. target is declared final so the listener
    // can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the fragment's switch on its ID picks the action.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_target, "method 'onViewClicked'");
    viewBtnSetTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_make_diff_photo, "method 'onViewClicked'");
    viewBtnMakeDiffPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightRecordProgressFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgressView = null;
    target.tvProgressTop = null;
    target.tvProgressBottom = null;
    target.tvProgress = null;
    target.tvItem12 = null;
    target.tvItem14 = null;
    target.tvItem15 = null;
    target.tvItem22 = null;
    target.tvItem24 = null;
    target.tvItem25 = null;
    target.tvItem32 = null;
    target.tvItem34 = null;
    target.tvItem35 = null;
    target.layoutItem3 = null;
    target.tvBottomTip = null;
    target.rootView = null;
    target.tvNew = null;

    // The anonymous listeners hold the fragment, so removing them makes the buttons drop that
    // reference.
    viewBtnRecord.setOnClickListener(null);
    viewBtnRecord = null;
    viewBtnSetTarget.setOnClickListener(null);
    viewBtnSetTarget = null;
    viewBtnMakeDiffPhoto.setOnClickListener(null);
    viewBtnMakeDiffPhoto = null;
  }
}
