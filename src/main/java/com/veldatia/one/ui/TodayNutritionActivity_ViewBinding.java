/*
 * Connects the layout's nutrition group view to TodayNutritionActivity's field and clears it on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class TodayNutritionActivity_ViewBinding implements Unbinder {
  private TodayNutritionActivity target;

  @UiThread
  public TodayNutritionActivity_ViewBinding(TodayNutritionActivity target) {
    // Uses the window's decor view as the root to search for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodayNutritionActivity_ViewBinding(TodayNutritionActivity target, View source) {
    this.target = target;

    target.mLlNutritionGroup = Utils.findRequiredViewAsType(source, R.id.ll_nutrition_group, "field 'mLlNutritionGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayNutritionActivity target = this.target;
    // A second unbind throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlNutritionGroup = null;
  }
}
