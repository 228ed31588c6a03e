/*
 * Binds the five views of a DietFoodGuideStepFiveFragment layout to the fragment's fields and
 * clears them again. The constructor looks up each view by id in the given root view and casts it
 * to the field's type. unbind nulls the same fields.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.RelativeLayout;
import android.widget.TextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.veldatia.one.R;

public class DietFoodGuideStepFiveFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as cleared, and a second unbind
   * throws IllegalStateException.
   */
  private DietFoodGuideStepFiveFragment target;

  @UiThread
  public DietFoodGuideStepFiveFragment_ViewBinding(final DietFoodGuideStepFiveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so a layout change that drops or retypes one of these views fails here, at bind time.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.txtCalory = Utils.findRequiredViewAsType(source, R.id.txt_calory, "field 'txtCalory'", TextView.class);
    target.rlRecordFood = Utils.findRequiredViewAsType(source, R.id.rl_record_food, "field 'rlRecordFood'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietFoodGuideStepFiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.txtName = null;
    target.txtCount = null;
    target.txtCalory = null;
    target.rlRecordFood = null;
  }
}
